/*
 * Runs the main screen: a pager of scene pages with a top bar for the avatar, nickname, messages,
 * sleep timer, day/night toggle and the tent button. onCreateView inflates the binding, registers
 * on the event bus, wires the click listeners and subscribes observers to the fragment-scoped
 * EmMainViewModel and the activity-scoped MainGlobalViewModel. A tent id maps to a pager page by
 * integer division by 3, and currentTentPage is compared with that page to choose between join, go
 * back and leave. The night-mode flag lives in ScenePlayerManager.modeState and is shared with
 * other code. Every method that touches binding needs onCreateView to have run first.
 */
package com.dradenix.mjsleep

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.dialog.MinutePickerDialog
import com.dradenix.mainmodule.viewmodel.EmMainViewModel
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import app.player.playback.PlayerListener
import lib.core.base.BaseFragment
import lib.core.base.event.CloseSplashEvent
import lib.core.bus.ObserverManager
import lib.core.main.BindStatusObserver
import lib.core.main.CampEventObserver
import lib.core.main.DayModeListener
import lib.core.main.DelayedRefreshTask
import lib.core.main.EmMainEventObserver
import lib.core.main.EmMainStatusObserver
import lib.core.main.MainEventObserver
import lib.core.main.MessageBarCloseCallback
import lib.core.main.NightModeListener
import lib.core.main.OnlineStatusObserver
import lib.core.main.PageChangeCallback
import lib.core.main.TentMaterialObserver
import lib.core.main.adapter.MainScenePagerAdapter
import lib.core.main.databinding.FragmentMainBinding
import app.mainmodule.dialog.control.builder.TentDialogActionListener
import app.mainmodule.dialog.control.builder.TentDialogData
import app.mainmodule.tent.dialog.LoginPromptHelper
import lib.core.module.event.SceneModeChangedEvent
import lib.core.module.event.ShowInteractMsgDialogEvent
import lib.core.module.player.ScenePlayerManager
import lib.core.router.AppRouter
import lib.core.social.account.event.LoginSuccessEvent
import lib.core.social.download.tracker.EmojiDownloadTracker
import lib.core.stat.EventTask
import lib.core.task.pool.TaskExecutor
import lib.core.user.event.LogoutEvent
import lib.core.util.NetworkUtil
import lib.core.util.ToastUtil
import lib.core.util.drawable.PressedAlphaDrawable
import lib.core.util.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 */
class MainFragment : BaseFragment(), View.OnClickListener, PlayerListener {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMainBinding

    //当前帐篷页码
    var currentTentPage = defaultPageIndex

    /**
     * Assigned in onCreateView and attached to the pager there.
     */
    private lateinit var mAdapter: MainScenePagerAdapter
    /**
     * Built on first use in handleTentClick; requireContext throws if the fragment is detached at
     * that moment.
     */
    private val mLoginTipDialog by lazy {
        LoginPromptHelper(requireContext())
    }
    /**
     * Scoped to this fragment, so it is separate from globalViewModel, which is shared by
     * everything in the same activity.
     */
    private val mMainViewModel by lazy {
        ViewModelProvider(this).get(EmMainViewModel::class.java)
    }
    private val globalViewModel: MainGlobalViewModel by activityViewModels()
    /**
     * The two fade animations are reused for every show and hide, and their duration is set to 300
     * ms just before each start.
     */
    private val alpha0To1 by lazy {
        AlphaAnimation(0F, 1F)
    }
    private val alpha1To0 by lazy {
        AlphaAnimation(1F, 0F)
    }
    /**
     * Created on first use; showBackToCampButton points it at the current binding's layBackToCamp.
     */
    private val mBackToCampAlphaAnim by lazy {
        // Fades alpha from 0 to 1 over 300 ms, and starting it again replays it from 0.
        ObjectAnimator.ofFloat(binding.layBackToCamp, "alpha", 0F, 1F).setDuration(300)
    }

    var isNightModeOn = false

    var isTimerRunning = false

    var isAudioDanmuShown = false

    /**
     * 是否显示消息通知
     * true:显示
     */
    var isMessageBarShown = false

    var emojiDownloadTracker: EmojiDownloadTracker? = null


    /**
     * A non-null track fades the label in only when it is INVISIBLE, so a change from one track to
     * another just renames it. Null hides it at once and then runs the fade-out.
     */
    override fun onAudioChanged(music: Music?) {
        if (music != null) {
            if (binding.audioAni.visibility == View.INVISIBLE) {
                showAudioDanmu()
            }
            binding.audioAni.showAudioName(music.title)
        } else {
            binding.audioAni.visibility = View.INVISIBLE
            alpha1To0.duration = 300
            binding.audioAni.startAnimation(alpha1To0)
        }
    }

    /**
     * Reads the track already loaded in AudioPlayer so the label matches playback that began
     * before this view existed.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        //当前有正在播放的音乐
        if (AudioPlayer.get().playMusic != null) {
            showAudioDanmu()
            binding.audioAni.showAudioName(AudioPlayer.get().playMusic?.title)
        } else {
            binding.audioAni.visibility = View.INVISIBLE
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered here and removed in onDestroy, so the listener lives as long as the fragment
        // instance, not its view.
        AudioPlayer.get().addOnPlayEventListener(this)
    }

    override fun onPlayError(tag: AudioPlayer.PlayErrorTag?) {
    }


    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.get().removeOnPlayEventListener(this)
        // Pairs with the register call in onCreateView, so the bus keeps delivering @Subscribe
        // events until the fragment is destroyed.
        ObserverManager.Holder.instance.eventBus.unregister(this)
        ScenePlayerManager.releasePlayers()
    }


    /**
     * Makes the label VISIBLE first so the fade-in runs on a visible view.
     */
    fun showAudioDanmu() {
        binding.audioAni.visibility = View.VISIBLE
        alpha0To1.duration = 300
        binding.audioAni.startAnimation(alpha0To1)
    }


    /**
     * Offline clicks are dropped with no feedback, unlike handleTentClick, which shows a toast.
     * Branches match views by identity against the binding.
     */
    override fun onClick(v: View) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return
        }
        when (v) {
            binding.mainMsg -> {
                // The message icon needs a login, then a nickname; only after both does it clear
                // the bar and red point, log param "1" and open the message center.
                if (!AccountProvider.INSTANCE.isLoggedIn()) {
                    AccountProvider.INSTANCE.openLoginPage(requireContext())
                    return
                }
                if (AccountProvider.INSTANCE.getNickName().isEmpty()) {
                    ensureNickName()
                    return
                }
                hideMessageBar()
                setRedPointVisible(false)
                TaskExecutor.execute(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_MESSAGE_CK, 2, bundleOf("key_event_params" to "1")),
                    ThreadType.EVENT, ThreadPriority.NORMAL
                )
                AppRouter.instance.build("user/msgCenter").navigate()
            }
            binding.mainIvTimer, binding.mainTvTimer -> {
                showTimerPicker()
            }
            // Collapses the bar and forwards an interact-message event to the current page's
            // fragment, which is found by the tag "f" plus the page index. If no MainSceneFragment
            // has that tag, the safe cast yields null and nothing is shown, but the click is still
            // logged with param "0".
            binding.messageBarView -> {
                AppLog.log("zyk", "onMsgBarClicked")
                collapseMessageBar()
                (childFragmentManager.findFragmentByTag("f${currentTentPage}") as? MainSceneFragment)?.onShowInteractMsgDialogEvent(ShowInteractMsgDialogEvent(currentTentPage))
                TaskExecutor.execute(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_MESSAGE_CK, 2, bundleOf("key_event_params" to "0")),
                    ThreadType.EVENT, ThreadPriority.NORMAL
                )
            }
            binding.ivBackToCamp -> {
                handleTentClick()
            }
            binding.tvBackToCamp -> {
                handleTentClick()
            }
            binding.tvMainNickName -> {
                onUserCenterClick()
            }
            binding.ivMainHead -> {
                onUserCenterClick()
            }
            // Either mode icon plays its own animation and then flips the shared night-mode flag.
            binding.dayMode -> {
                binding.dayMode.playAnimation()
                toggleSceneMode()
            }
            binding.nightMode -> {
                binding.nightMode.playAnimation()
                toggleSceneMode()
            }
        }
    }

    /**
     * 登陆然后根据帐篷页面状态，不同点击事件
     */
    fun handleTentClick() {
        // Branches in order: offline gives a toast; not logged in shows the login prompt and logs
        // "0"; no tent id joins one and logs "0"; a tent on the current page asks to leave and
        // logs "2"; otherwise it switches page and logs "1".
        if (!DeviceTool.isNetworkConnected()) {
            ToastUtil.show(R.string.network_unaviable)
            return
        }
        if (!AccountProvider.INSTANCE.isLoggedIn()) {
            mLoginTipDialog.showLoginDialog()
            TaskExecutor.execute(
                EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, bundleOf("key_event_params" to "0")),
                ThreadType.EVENT, ThreadPriority.NORMAL
            )
            return
        }
        val tentId = globalViewModel.getTentId()
        if (tentId.isNullOrEmpty()) {
            joinTent()
            TaskExecutor.execute(
                EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, bundleOf("key_event_params" to "0")),
                ThreadType.EVENT, ThreadPriority.NORMAL
            )
        } else {
            // The tent id is numeric text and each page holds three tents, e.g. "7" gives 7 / 3 =
            // 2, so page 2 counts as "here". Non-numeric text makes toInt throw
            // NumberFormatException.
            if (currentTentPage == tentId.toInt() / 3) {
                TentDialogData(requireContext()).apply {
                    isCloseBtnShown = true
                    title = "提示"
                    content = "离开帐篷，森林中的其他朋友将无法找到你，是否确定离开？"
                    positiveText = "离开"
                    negativeText = "再看看"
                    // bindTent("-1") runs only on the positive button; the negative or close
                    // button leaves the binding unchanged.
                    onPositive = TentDialogActionListener { _, _ ->
                        globalViewModel.bindTent("-1")
                    }
                }.show()
                TaskExecutor.execute(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, bundleOf("key_event_params" to "2")),
                    ThreadType.EVENT, ThreadPriority.NORMAL
                )
            } else {
                //根据tentID 进入对应的帐篷，
                switchToTent(tentId)
                TaskExecutor.execute(
                    EventTask(EVENT_TAG.INNO_EM_FOREST_CLICKBUT_CK, 2, bundleOf("key_event_params" to "1")),
                    ThreadType.EVENT, ThreadPriority.NORMAL
                )
            }
        }
    }

    /**
     * 打开定时器Picker
     */
    fun showTimerPicker() {
        // The picker is tied to the view lifecycle owner, so it belongs to the current view rather
        // than the fragment.
        val picker = MinutePickerDialog(viewLifecycleOwner, requireContext())
        picker.onTimeSelectedListener = object : MinutePickerDialog.OnTimeSelectedListener {
            override fun onTimeSelected(time: String) {
                val start = System.currentTimeMillis()
                // The selected text is minutes: "30" gives an end of start + 30 × 60 × 1000 =
                // start + 1,800,000 ms. Text that is not a number makes toLong throw, and each
                // tick's text is written to mainTvTimer.
                globalViewModel.startMusicTimer(start, start + time.toLong() * 60 * 1000, object : MainGlobalViewModel.TimerTextListener {
                    override fun onTextChanged(text: String?) {
                        binding.mainTvTimer.text = text
                    }
                })
            }
        }
        picker.show()
        TaskExecutor.execute(
            EventTask(EVENT_TAG.INNO_EM_FOREST_TIMEPLAYBUT_CK, 1, null),
            ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }

    /**
     * 切换场景模式，并刷新界面
     */
    fun toggleSceneMode() {
        // Flips the global flag that onCreateView and onResume read, refreshes the scene players
        // and then posts SceneModeChangedEvent so subscribers can react.
        ScenePlayerManager.modeState.isNightMode = !ScenePlayerManager.modeState.isNightMode
        ScenePlayerManager.refreshPlayers()
        ScenePlayerManager.refreshPlayers()
        ObserverManager.Holder.instance.eventBus.post(SceneModeChangedEvent())
    }


    /**
     * 设置是否显示红点
     */
    fun setRedPointVisible(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        if (isShow) {
            binding.mainRedPoint.visibility = View.VISIBLE
        } else {
            binding.mainRedPoint.visibility = View.GONE
        }
    }

    /**
     * 隐藏MessageBar
     */
    fun hideMessageBar() {
        // Cancels any running bar animation before hiding, then drops its queued messages, so
        // later content starts from an empty bar.
        binding.messageBarView.cancelAnimation()
        binding.messageBarView.visibility = View.GONE
        binding.messageBarView.clearMessages()
    }

    /**
     * 折叠MessageBar
     */
    fun collapseMessageBar() {
        binding.messageBarView.collapse(false)
    }

    /**
     * 点击个人中心头像，名字
     */
    fun onUserCenterClick() {
        // Logged out opens the user center and logs 0, logged in with a nickname opens it and logs
        // 2, and logged in without a nickname opens nickname setup and logs 1.
        AccountProvider.INSTANCE.let {
            val isLogin = it.isLoggedIn()
            if (!isLogin) {
                AppRouter.instance.build("user/userCenter").navigate(context)
                logProfilePhotoClick(0)
            } else if (it.getNickName().isNotEmpty()) {
                AppRouter.instance.build("user/userCenter").navigate(context)
                logProfilePhotoClick(2)
            } else {
                ensureNickName()
                logProfilePhotoClick(1)
            }
        }
    }


    /**
     * The int key is sent as text in key_event_params.
     */
    fun logProfilePhotoClick(eventKey: Int) {
        TaskExecutor.execute(
            EventTask(EVENT_TAG.INNO_EM_FOREST_PROFILEPHOTO_CK, 2, bundleOf("key_event_params" to "$eventKey")),
            ThreadType.EVENT, ThreadPriority.NORMAL
        )
    }


    /**
     * 确保用户昵称存在
     */
    fun ensureNickName() {
        // Navigates unconditionally; callers do the empty-nickname check before calling it.
        AccountProvider.INSTANCE.let {
            AppRouter.instance.build("user/info_setting").navigate(requireContext())
        }
    }


    /**
     * A nickname is required before joining; without one the user is sent to setup and bindTent is
     * not called.
     */
    fun joinTent() {
        AccountProvider.INSTANCE.let {
            if (it.getNickName().isEmpty()) {
                ensureNickName()
                return
            }
        }
        globalViewModel.bindTent("-2")
    }

    /**
     * Only onAudioChanged and onPlayError come from the player interface in a meaningful form
     * here; these remaining callbacks are left empty.
     */
    override fun onPlayProgress(progress: Int) {}
    override fun onPlayStart() {}
    override fun onMusicLoaded(title: String?, url: String?) {}
    override fun onMusicError(title: String?, url: String?, code: Int) {}
    override fun onPlayStateChanged(state: Int) {}
    override fun onPlayComplete() {}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Order matters: the binding must exist before registration, layout tweaks, listeners and
        // observers that all reach into it.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        ObserverManager.Holder.instance.eventBus.register(this)
        // Short screens get smaller top margins, e.g. 1920 / 1080 ≈ 1.78 < 1.8 shrinks them, while
        // 2340 / 1080 ≈ 2.17 keeps the layout values.
        val ratio: Double = DeviceTool.getScreenHeight().toDouble() / DeviceTool.getScreenWidth().toDouble()
        AppLog.d("kaiTag", "screenHeight =  " + DeviceTool.getScreenHeight() + ", w: " + DeviceTool.getScreenWidth() + ", ratio: " + ratio)
        if (ratio < 1.8) {
            val rightBtnParams = binding.layRightBtnArea.layoutParams as ConstraintLayout.LayoutParams
            rightBtnParams.topMargin = DeviceTool.getDimen(R.dimen.x10).toInt()
            val headParams = binding.layHead.layoutParams as ConstraintLayout.LayoutParams
            headParams.topMargin = DeviceTool.getDimen(R.dimen.x20).toInt()
        }

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        mAdapter = MainScenePagerAdapter(activity as MainActivity, childFragmentManager)
        binding.viewPager.adapter = mAdapter

        binding.run {
            ivMainHead.setOnClickListener(this@MainFragment)
            ivBackToCamp.setOnClickListener(this@MainFragment)
            mainMsg.setOnClickListener(this@MainFragment)
            mainTvTimer.setOnClickListener(this@MainFragment)
            tvBackToCamp.setOnClickListener(this@MainFragment)
            messageBarView.setOnClickListener(this@MainFragment)
            dayMode.setOnClickListener(this@MainFragment)
            nightMode.setOnClickListener(this@MainFragment)
            mainIvTimer.setOnClickListener(this@MainFragment)
            mainShare.setOnClickListener(this@MainFragment)
            mainRedPoint.setOnClickListener(this@MainFragment)
            tvMainNickName.setOnClickListener(this@MainFragment)
        }

        // The icon shown is the opposite of the current mode: night mode shows the day icon, and
        // day mode shows the night icon.
        if (ScenePlayerManager.modeState.isNightMode) {
            showDayModeIcon()
        } else {
            showNightModeIcon()
        }
        binding.run {
            dayMode.addAnimatorListener(DayModeListener(this@MainFragment))
            nightMode.addAnimatorListener(NightModeListener(this@MainFragment))
            // A logged-in user with an empty nickname sees a placeholder prompting them to enter
            // one.
            if (AccountProvider.INSTANCE.isLoggedIn() && AccountProvider.INSTANCE.getNickName().isEmpty()) {
                tvMainNickName.text = "请输入昵称"
            }
            ivMainHead.apply {
                setBorderColor(DeviceTool.getColorById(R.color.white))
                setBorderThickness(DeviceTool.getDimen(R.dimen.x2).toInt())
            }
            tvMainNickName.background = PressedAlphaDrawable(DeviceTool.getDrawableById(R.drawable.main_white_half_round_rect), 0.1f, 1, Color.BLACK)
            mainTvTimer.background = PressedAlphaDrawable(DeviceTool.getDrawableById(R.drawable.white_round_rect), 0.1f, 1, Color.BLACK)
            tvBackToCamp.background = PressedAlphaDrawable(DeviceTool.getDrawableById(R.drawable.white_round_rect), 0.1f, 1, Color.BLACK)
            ivBackToCamp.setImageDrawable(PressedAlphaDrawable(R.drawable.main_back_to_camp, 0))
            mainIvTimer.setImageDrawable(PressedAlphaDrawable(R.drawable.main_timer, 0))
            mainMsg.setImageDrawable(PressedAlphaDrawable(R.drawable.icon_main_msg, 0))
            messageBarView.setCloseCallback(MessageBarCloseCallback(this@MainFragment))
        }

        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this))

        // Observers use viewLifecycleOwner, so they detach when the view is destroyed, even though
        // the fragment lives on.
        mMainViewModel.emEvent.observe(viewLifecycleOwner, EmMainEventObserver(this))
        // Online status is requested first, and its LiveData is observed right after.
        globalViewModel.updateOnLine()
        globalViewModel.onlineStatusLiveData.observe(viewLifecycleOwner, OnlineStatusObserver(this))
        mMainViewModel.emStatus.observe(viewLifecycleOwner, EmMainStatusObserver(this))
        mMainViewModel.tentMaterial.observe(viewLifecycleOwner, TentMaterialObserver(this))
        globalViewModel.campEventLiveData.observe(viewLifecycleOwner, CampEventObserver(this))
        globalViewModel.mainEventLiveData.observe(viewLifecycleOwner, MainEventObserver(this))
        // On first creation currentTentPage is still defaultPageIndex, so the tent label is
        // computed against page 0.
        refreshBackToCampText()
        globalViewModel.bindStatusLiveData.observe(viewLifecycleOwner, BindStatusObserver(this))

        // Runs the delayed refresh task 800 ms after the view is built, posted through the message
        // bar's view.
        binding.messageBarView.postDelayed(DelayedRefreshTask(this@MainFragment), 800)
        return binding.root
    }


    /**
     * 根据帐篷编号切换到不同的帐篷
     */
    fun switchToTent(tentId: String) {
        // "5" gives page 5 / 3 = 1. Asking for the page already shown would not change the page,
        // so the scene is refreshed directly instead.
        val pageIndex = tentId.toInt() / 3
        if (currentTentPage != pageIndex) {
            binding.viewPager.currentItem = pageIndex
        } else {
            refreshCurrentScene()
        }
    }

    /**
     * 刷新场景和帐篷按钮，并切换到自己所在的帐篷
     */
    fun refreshAndLocateTent() {
        // A user whose tent info has status 1 goes to seatNum's page; otherwise lastSeatNum is
        // used only when it is above 0, so 0 or less leaves the pager where it is.
        refreshCurrentScene()
        refreshBackToCampText()
        val tentInfoManager = TentInfoManager.instance
        val userInfo = tentInfoManager.userInfo
        if (userInfo != null && userInfo.status == 1) {
            switchToTent(userInfo.seatNum.toString())
        } else {
            val lastSeatNum = tentInfoManager.lastSeatNum
            if (lastSeatNum > 0) {
                switchToTent(lastSeatNum.toString())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeMJSplashFragment(event: CloseSplashEvent) {
        // Tent material is requested only once the splash close event arrives on the main thread.
        mMainViewModel.getTentMaterialRes()
    }

    /**
     * 更新返回帐篷按钮文字
     */
    fun refreshBackToCampText() {
        // Reads the tent id from TentInfoManager, while handleTentClick reads it from
        // globalViewModel. There are three labels: choose a tent (none), back to tent (another
        // page) and leave tent (this page).
        val tentId = TentInfoManager.instance.getTentId()
        if (tentId.isNullOrEmpty()) {
            showBackToCampButton()
            binding.tvBackToCamp.text = DeviceTool.getStringById(R.string.one_key_choose_tent)
        } else {
            if (currentTentPage != tentId.toInt() / 3) {
                showBackToCampButton()
                binding.tvBackToCamp.text = DeviceTool.getStringById(R.string.back_to_tent)
            } else {
                showBackToCampButton()
                binding.tvBackToCamp.text = DeviceTool.getStringById(R.string.leave_tent)
            }
        }
    }


    /**
     * 显示帐篷图标
     */
    fun showBackToCampButton() {
        // Animates only when alpha is exactly 0, so a partly or fully visible button is left
        // alone. The target is reset each time because the lazy animator may still point at a view
        // from an earlier binding.
        if (binding.layBackToCamp.alpha == 0F) {
            mBackToCampAlphaAnim.target = binding.layBackToCamp
            mBackToCampAlphaAnim.start()
        }
    }

    /**
     *使用白天模式图标
     */
    fun showDayModeIcon() {
        binding.nightMode.visibility = View.GONE
        binding.dayMode.visibility = View.VISIBLE
    }


    /**
     *使用黑夜模式图标
     */
    fun showNightModeIcon() {
        binding.dayMode.visibility = View.GONE
        binding.nightMode.visibility = View.VISIBLE
    }

    /***
     * 刷新当前页的场景
     */
    fun refreshCurrentScene() {
        (childFragmentManager.findFragmentByTag("f${currentTentPage}") as? MainSceneFragment)?.refreshScene()
    }

    /**
     * 检测登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLoginSuccess(event: LoginSuccessEvent) {
        // After login the tent info is fetched again, passing 0.
        mMainViewModel.fetchTentInfo(0)
    }

    /**
     * 登出后要刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLogout(event: LogoutEvent) {
        // Logout resets the avatar, name and tent label to their logged-out defaults, collapses a
        // visible message bar and redraws the current scene.
        binding.run {
            ivMainHead.setImageResource(R.drawable.bg_head_default)
            tvMainNickName.text = DeviceTool.getStringById(R.string.click_to_login)
            if (messageBarView.visibility == View.VISIBLE) {
                collapseMessageBar()
            }
            tvBackToCamp.text = DeviceTool.getStringById(R.string.one_key_choose_tent)
        }
        refreshCurrentScene()
    }

    override fun onResume() {
        super.onResume()
        // Logs the top-bar exposure with "0" in night mode and "1" in day mode.
        if (ScenePlayerManager.modeState.isNightMode) {
            TaskExecutor.execute(
                EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_SW, 2, bundleOf("key_event_params" to "0")),
                ThreadType.EVENT, ThreadPriority.NORMAL
            )
        } else {
            TaskExecutor.execute(
                EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_SW, 2, bundleOf("key_event_params" to "1")),
                ThreadType.EVENT, ThreadPriority.NORMAL
            )
        }
    }

    /**
     * 下载素材状态发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEmojiStatusChanged(event: EMMaterialResDownloadStatusEvent) {
        // Any status other than 1 or 3 is ignored.
        val downloadStatus = event.emMaterialResDownloadStatus
        // 状态 1 打印进度，状态 3 刷新界面
        when (downloadStatus.downloadStatus) {
            1 -> {
                AppLog.e("kaiTag", "下载进度" + event.emMaterialResDownloadStatus.downloadProgress)
            }
            3 -> {
                // The refresh is queued on the pager's message queue instead of running inside the
                // bus callback.
                binding.viewPager.post(Runnable {
                    refreshCurrentScene()
                    refreshBackToCampText()
                })
            }
        }
    }


    companion object {
        /**
         * Starting value of currentTentPage, so a fresh fragment assumes the first page.
         */
        const val defaultPageIndex = 0
    }

}
