/*
 * Holds state shared by the main screens: tent binding, online status, camp and main event
 * streams, and a countdown that stops background music when it runs out. Network calls run on the
 * IO dispatcher in viewModelScope and report back through LiveData.postValue. postMainEvent
 * instead sets its value directly and also broadcasts the tag on an event bus. The music countdown
 * is owned here: starting a new one cancels the previous one, and onCleared cancels the current
 * one.
 */
package com.dradenix.mainmodule.viewmodel

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.msg.UserOnlineRequest
import com.dradenix.http.tent.TentSeatStatusRequest
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import app.tent.viewmodel.CampEventMessage
import app.tent.viewmodel.MainEventBusMessage
import app.tent.viewmodel.MainEventMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.core.bus.ObserverManager
import lib.core.stat.EventTask
import lib.core.task.pool.TaskExecutor
import lib.core.util.log.AppLog
import java.util.HashMap

class MainGlobalViewModel : ViewModel() {
    /**
     * At most one countdown is kept; startMusicTimer replaces it and onCleared cancels it.
     */
    private var musicTimer: MusicCountDownTimer? = null
    //检测在线状态
    val onlineStatusLiveData = MutableLiveData<MJBaseRespRc?>()
    //绑定状态
    val bindStatusLiveData = MutableLiveData<Boolean?>()
    var isPlaying : Boolean  = false
    var clipData = HashMap<String, Any?>()

    var selectedIndex : Int = -1

    var isFirstLoad = false

    /**
     * Read from the shared TentInfoManager singleton, not stored in this ViewModel.
     */
    fun getTentId():String{
        return TentInfoManager.instance.getTentId()
    }

    fun bindTent(tentId: String?){
        AppLog.d("kaiTag","postOneKeyBindTent bindTent 绑定帐篷： tendId "+tentId+" ")
        AppLog.d("kaiTag","绑定帐篷")
        viewModelScope.launch(Dispatchers.IO){
            // A null tentId yields a null response, so nothing is posted and no shared state
            // changes.
            val resp =
                tentId?.let {
                    TentSeatStatusRequest(it).executeSync()
                }
            if(resp  != null && resp.OK()){
                // The id "-1" means leaving the tent: observers get an unbind event and the stored
                // user info is cleared.
                if(tentId == "-1"){
                    AppLog.d("kaiTag","离开帐篷")
                    postCampEvent(CampEventTag.CAMP_EVENT_UNBIND_TENT)
                    TentInfoManager.instance.userInfo = null
                }else{
                    // Stores the person and seat on the shared TentInfoManager so other screens
                    // read the new binding.
                    TentInfoManager.instance.userInfo = resp.data?.person
                    TentInfoManager.instance.currentSeat = resp.data!!.emptyTendId
                    val bundle = Bundle(1).apply {
                        putString("key_event_params", AccountProvider.INSTANCE.getSex().toString())
                    }
                    // Sends a statistics event whose parameter is the user's sex, on the event
                    // thread pool.
                    TaskExecutor.execute(
                        EventTask(EVENT_TAG.INNO_EM_FOREST_TENT_ST, 2, bundle),
                        ThreadType.EVENT,
                        ThreadPriority.NORMAL)

                    postCampEvent(CampEventTag.CAMP_EVENT_BIND_TENT)
                }
            }else if(resp != null){
                // Code 99 is the only failure passed on, with the server's desc as the message;
                // other failures post nothing.
                if(resp.code ==99){
                    campEventLiveData.postValue(CampEventMessage(CampEventTag.CAMP_EVENT_BIND_TENT, resp.desc))
                }
            }
        }
    }
    //更新在线状态
    fun updateOnLine() {
        viewModelScope.launch(Dispatchers.IO) {
            // The response is posted whether or not it reports OK; null is posted only when none
            // came back.
            val userOnLineResp = UserOnlineRequest(0, null, null, null, null).executeSync()
            if (userOnLineResp != null) {
                onlineStatusLiveData.postValue(userOnLineResp)
            } else {
                onlineStatusLiveData.postValue(null)
            }
        }
    }

    //帐篷CAMP事件回调
    val campEventLiveData = MutableLiveData<CampEventMessage?>()
    fun postCampEvent(tag: CampEventTag) {
        // postValue works from any thread, but several posts made before the main thread runs
        // deliver only the last.
        campEventLiveData.postValue(CampEventMessage(tag))
    }

    //主界面MAIN事件回调
    val mainEventLiveData = MutableLiveData<MainEventMessage?>()
    fun postMainEvent(tag: MainEventTag) {
        // setValue must run on the main thread; observers see the tag at once, and the event bus
        // gets the same tag.
        mainEventLiveData.value = MainEventMessage(tag)
        ObserverManager.Holder.instance.eventBus.post(MainEventBusMessage(tag))
    }

    //背景音乐数据
    val musicInfoLiveData = MutableLiveData<EMGetMusicInfo?>()

    /** 开启定时器 */
    fun startMusicTimer(startTime: Long, endTime: Long, textListener: TimerTextListener?) {
        //先取消上一个定时器，再重新开始计时
        GlobalScope.launch(Dispatchers.Main) {
            musicTimer?.cancel()
            // Duration counts from now, so a late call shortens the countdown instead of moving
            // endTime; an endTime 90 s ahead gives 90000 ms, ticking each second.
            val duration = (endTime - System.currentTimeMillis())
            musicTimer = MusicCountDownTimer(duration, 1000)
            musicTimer?.onTextChangeListener = textListener
            musicTimer?.start()
        }
    }

    // The screen is gone: its countdown and text listener go with it.
    override fun onCleared() {
        musicTimer?.cancel()
    }

    /** 更新倒计时时间 */
    interface TimerTextListener {
        fun onTextChanged(text: String?)
    }

    /** 音乐播放倒计时，结束时关闭音乐播放 */
    class MusicCountDownTimer(val millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var onTextChangeListener: TimerTextListener? = null
        //总时长超过一小时时显示小时位
        var showHour: Boolean = millisInFuture > 3600000
        //当前显示的倒计时文本
        var text: String = ""

        /**
         * Resets the label to "设置时间" and stops playback through the shared AudioPlayer.
         */
        override fun onFinish() {
            onTextChangeListener?.onTextChanged("设置时间")
            AppLog.d("MinutePickerDialog", "MusicCountDownTimer onFinish 倒计时结束，关闭音乐播放")
            AudioPlayer.get().stop(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            // One second is taken off the remaining time; for example, 3725000 ms gives 3724.
            val leftSeconds = millisUntilFinished / 1000 - 1L
            // A result of 0 means 1000–1999 ms are left; "00:00:00" is shown unless the label has
            // already switched to "设置时间".
            if (leftSeconds == 0L) {
                if (text != "设置时间") {
                    text = "00:00:00"
                }
            } else if (leftSeconds == -1L) {
                text = "设置时间"
            } else {
                // Tracing 3724 s: 1 hour, 124 s remain, 2 minutes and 4 seconds, so the label is
                // "01:02:04" when showHour is true, or "02:04" otherwise.
                var hours = leftSeconds / 3600
                val remain = leftSeconds - hours * 60 * 60
                var minutes = remain / 60
                var seconds = remain - minutes * 60
                if (seconds >= 60) {
                    seconds %= 60
                    minutes += seconds / 60
                }
                if (minutes >= 60) {
                    minutes %= 60
                    hours += minutes / 60
                }
                val hourText = if (hours < 10) "0$hours" else hours.toString()
                val minuteText = if (minutes < 10) "0$minutes" else minutes.toString()
                val secondText = if (seconds < 10) "0$seconds" else seconds.toString()
                // The hour part is also dropped once the hours reach 00, even on a countdown that
                // started above one hour.
                text = if (showHour && hourText != "00") "$hourText:$minuteText:$secondText" else "$minuteText:$secondText"
            }
            onTextChangeListener?.onTextChanged(text)
        }
    }
}
