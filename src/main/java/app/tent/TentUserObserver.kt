/*
 * Turns each HxUserInfo update into an info popup anchored on the fragment's current tent view. A
 * fresh TentInfoHolder replaces the fragment's previous one, whose popup is dismissed if it is
 * showing. The new popup is styled by online state, placed according to the holder's direction,
 * logged as an exposure event, and filled with song details through bindDataView.
 */
package app.tent

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import app.main.tent.holder.TentInfoHolder
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import lib.core.stat.EventTask
import lib.core.task.pool.TaskExecutor

class TentUserObserver<T>(private val fragment: MainSceneFragment) : Observer<T> {

    override fun onChanged(info: T) {
        val userInfo = info as HxUserInfo?
        if (userInfo != null) {
            // Requires fragment.tentView to be set; each update builds a new holder that replaces
            // the earlier one, whose popup is closed below.
            val lastHolder = fragment.tentInfoHolder
            // Reads fragment.tentView with !! here and below, so an update that arrives while no
            // tent view is set throws.
            fragment.tentInfoHolder = TentInfoHolder(fragment.requireContext(), fragment.tentView!!.direction, userInfo, TentClickListener(fragment))
            val tentInfoHolder = fragment.tentInfoHolder
            tentInfoHolder?.tentView = fragment.tentView!!
            tentInfoHolder?.tentUserInfo = fragment.tentView!!.tentUserInfo
            tentInfoHolder?.let { holder ->
                if (lastHolder?.popupWindow?.isShowing == true) {
                    lastHolder.dismiss()
                }

                val tentView = fragment.tentView!!
                val location = IntArray(2)
                tentView.getLocationInWindow(location)
                val viewHeight = tentView.measuredHeight
                val viewWidth = tentView.measuredWidth

                val infoWidth = holder.popupWindow.width

                // Only an explicit "offline" status counts as offline, so a null status still
                // shows as online; a missing tentUserInfo shows as offline.
                val isOnline = holder.tentView?.tentUserInfo != null && holder.tentView?.tentUserInfo?.hxUserStatus != "offline"

                holder.bind.clOffLine.visibility = if (isOnline) View.GONE else View.VISIBLE
                holder.bind.outLaySongName.visibility = if (isOnline) View.VISIBLE else View.GONE
                // Offline users get their head image at 60% opacity: 255 * 0.6 = 153.
                holder.bind.ivHead.imageAlpha = if (isOnline) 255 else (255 * 0.6).toInt()

                // Each branch sets the popup's left edge from the view's x position in the window,
                // and y is always the view top minus holder.offsetY. For any other direction the
                // popup is centred over the view: for example, x 200, a view 100 wide and a popup
                // 300 wide give 200 - (300 - 100) / 2 = 100.
                when (holder.direction) {
                    0 -> {
                        // Direction 0 shifts the popup left using the view's height, not its
                        // width, together with the x15 dimension.
                        holder.popupWindow.showAtLocation(tentView,
                                Gravity.START or Gravity.TOP, (location[0] - (infoWidth - viewHeight - DeviceTool.getDimen(R.dimen.x15))).toInt(), location[1] - holder.offsetY)
                    }

                    1 -> {
                        holder.popupWindow.showAtLocation(tentView,
                                Gravity.START or Gravity.TOP, location[0] - DeviceTool.getDimen(R.dimen.x15).toInt(), location[1] - holder.offsetY)
                    }

                    else -> {
                        holder.popupWindow.showAtLocation(tentView,
                                Gravity.START or Gravity.TOP, (location[0] - (infoWidth - viewWidth).toFloat() / 2).toInt(), location[1] - holder.offsetY)
                    }
                }
                // 统计信息弹窗曝光
                TaskExecutor.execute(EventTask(EVENT_TAG.INNO_EM_FOREST_INFO_SW, 2, Bundle(1).apply { putString("key_event_params", "0") }),
                        ThreadType.EVENT, ThreadPriority.NORMAL)
                // The song object is always built, but it is attached and resultcode is set to 0
                // only when sourceId is non-empty; otherwise emMessageInfo.song stays null and
                // bindDataView shows the no-song text.
                val emMessageInfo = EMGetMusicInfo()
                val song = EMGetMusicInfo.Song().apply {
                    val sourceId = userInfo.sourceId
                    if (!sourceId.isNullOrEmpty()) {
                        this.groupid = userInfo.albumId
                        this.id = userInfo.sourceId
                        this.name = userInfo.sourceName
                        emMessageInfo.song = this
                        emMessageInfo.resultcode = 0
                    }
                }
                tentInfoHolder.emMessageInfo = emMessageInfo
                bindDataView(emMessageInfo, tentInfoHolder, song)
            }
        }
    }

    /// 初始化数据
    private fun bindDataView(emMessageInfo: EMGetMusicInfo, holder: TentInfoHolder, song: EMGetMusicInfo.Song) {
        val binding = holder.bind
        // Branches are checked in order, so a missing song takes precedence over resultcode; only
        // the last branch uses the song parameter.
        when {
            ///歌曲为空的时候要判断一下
            null == emMessageInfo.song -> {
                binding.tvSongHint.text = DeviceTool.getStringById(R.string.no_song)
                binding.lottieLoading.cancelAnimation()
                binding.lottieLoading.visibility = View.GONE
                binding.tvSongLoading.visibility = View.GONE
            }

            ///获取歌曲失败，resultcode = 1
            emMessageInfo.resultcode == 1 -> {
                binding.tvSongLoading.text = DeviceTool.getStringById(R.string.failed_to_get_song)
                binding.lottieLoading.cancelAnimation()
                binding.lottieLoading.visibility = View.GONE
            }

            else -> {
                // The playing layout is made visible at alpha 0, leaving the holder's alpha
                // animations to reveal it; the loading animation is stopped as the playing
                // animation starts.
                song.let { emSong ->
                    /// 播放状态
                    binding.layPlaying.alpha = 0f
                    binding.layPlaying.visibility = View.VISIBLE
                    binding.tvSongName.text = DeviceTool.getStringById(R.string.song_name, emSong.name)
                    binding.lottiePlaying.playAnimation()
                    binding.lottieLoading.cancelAnimation()
                    holder.mAlphaInAnim.start()
                    holder.mAlphaGoneAnim.start()
                }
            }
        }
    }
}
