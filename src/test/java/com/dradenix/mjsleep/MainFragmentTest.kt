/*
 * Robolectric tests of the main screen fragment, run against the in-memory server that
 * support.stub exposes. Each test logs in or not through support, starts the fragment, clicks its
 * views, and then checks both the views and the server's users, seats and messages. The tests call
 * support.settle before checks that follow a server round trip or an animation. Navigation is
 * checked through the route support.route() reports after each click. EventBus, AudioPlayer and
 * ScenePlayerManager are process-wide, so a subscriber registered in a test is unregistered in it.
 */
package com.dradenix.mjsleep

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.dialog.MinutePickerDialog
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.mjmusicplaymodule.model.Music
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import lib.core.module.event.SceneModeChangedEvent
import lib.core.module.player.ScenePlayerManager
import lib.core.user.event.LogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    /**
     * A new AppTestSupport for each test, since JUnit creates a fresh instance of the class per
     * test method; tearDown closes it after every test.
     */
    private val support = AppTestSupport()

    @After
    fun tearDown() = support.close()

    /**
     * Fetches the view model from the activity's ViewModelStore, so it is the instance every
     * caller scoped to that same activity receives, which lets a test drive the fragment through
     * it.
     */
    private fun globalViewModel(fragment: MainFragment) =
        ViewModelProvider(fragment.requireActivity())[MainGlobalViewModel::class.java]

    @Test
    fun startShowsTheCampAndSendsTheOnlineStatus() {
        support.login("42", "Ann")
        val fragment = support.start()
        // Three pages match the nine seats in ApiStub, which serves seats three per page: page p
        // covers seats 3p to 3p+2.
        assertEquals(3, fragment.binding.viewPager.adapter!!.itemCount)
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0"
        // is the fragment of the first page.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("f0") is MainSceneFragment)
        assertEquals("一键选帐篷", fragment.binding.tvBackToCamp.text)
        // Only ApiStub.userOnline sets this flag, so it proves the start posted userOnline for
        // user 42.
        assertTrue(support.stub.users["42"]!!.online)
    }

    @Test
    fun messageButtonFollowsLoginAndNickName() {
        support.login("42", "Ann")
        // A message addressed to user 42: ApiStub counts it in urcount while its read field is 0,
        // and marks it read once it has been returned.
        support.stub.messages.add(MsgResp.DataDTO.UmsDTO().apply { id = "m1"; snsId = 42; fromSnsId = 7; title = "Bob"; type = 1; ctime = System.currentTimeMillis() })
        val fragment = support.start()
        assertEquals(View.VISIBLE, fragment.binding.messageBarView.visibility)
        // The message is added before start, so the first message query already counts it.
        assertEquals(View.VISIBLE, fragment.binding.mainRedPoint.visibility)

        fragment.binding.mainMsg.performClick()
        assertEquals("user/msgCenter", support.route())
        assertEquals(View.GONE, fragment.binding.messageBarView.visibility)
        assertEquals(View.GONE, fragment.binding.mainRedPoint.visibility)
        support.settle(2)
        // Only a substring is matched, so the logged line may carry more fields than these.
        assertTrue(ShadowLog.getLogsForTag("EventTask").any { it.msg.contains("INNO_EM_FOREST_MESSAGE_CK type=2 params=1") })

        // With an empty nickname, the same button opens info setting instead of the message
        // center.
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.NICK_NAME, "")
        fragment.binding.mainMsg.performClick()
        assertEquals("user/info_setting", support.route())
        // The nickname is still empty here, so getting login/em shows the login check comes before
        // the nickname check.
        ProcessPrefer().remove(ProcessPrefer.KeyConstant.SESSION_ID)
        fragment.binding.mainMsg.performClick()
        assertEquals("login/em", support.route())
    }

    @Test
    fun headOpensUserCenterOrInfoSetting() {
        val fragment = support.start()
        // Logged out, the head opens the user center; the next steps show that only a logged-in
        // user without a nickname is sent to info setting.
        fragment.binding.ivMainHead.performClick()
        assertEquals("user/userCenter", support.route())
        support.login("42", "")
        fragment.binding.tvMainNickName.performClick()
        assertEquals("user/info_setting", support.route())
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.NICK_NAME, "Ann")
        fragment.binding.ivMainHead.performClick()
        assertEquals("user/userCenter", support.route())
    }

    @Test
    fun backToCampChoosesBacksAndLeaves() {
        val fragment = support.start()
        val label = fragment.binding.tvBackToCamp
        // With no network, the click stops at a toast and opens no dialog or route.
        support.network(false)
        label.performClick()
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast())
        support.network(true)
        label.performClick()
        // Logged out, the click asks the user to log in, and confirming routes to login.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        assertEquals("login/em", support.route())

        support.login("42", "Ann")
        // Logged in, the click takes a seat. While all nine are free, the first empty one is seat
        // 0, which is where user 42 lands once the request settles.
        label.performClick()
        support.settle()
        assertEquals("42", support.stub.seats[0])
        assertEquals("离开帐篷", label.text)

        // While the user is seated, the same label becomes a leave button guarded by a
        // confirmation dialog.
        label.performClick()
        val leave = ShadowDialog.getLatestDialog()
        assertEquals("离开帐篷，森林中的其他朋友将无法找到你，是否确定离开？", leave.findViewById<TextView>(R.id.tv_content).text)
        leave.findViewById<View>(R.id.btn_positive).performClick()
        // Confirming frees the seat on the server, and the label goes back to its first text.
        support.settle()
        assertNull(support.stub.seats[0])
        assertEquals("一键选帐篷", label.text)

        // page 1, visited before, shows the seat that the user moves to
        fragment.binding.viewPager.currentItem = 1
        // Settling on page 1 creates its scene fragment, tagged "f1", which the check below looks
        // up.
        support.settle()
        fragment.binding.viewPager.currentItem = 0
        // Binding tent 4 through the shared view model moves the pager from page 0 to page 1, the
        // page that holds seats 3 to 5.
        globalViewModel(fragment).bindTent("4")
        support.settle()
        assertEquals(1, fragment.binding.viewPager.currentItem)
        val scene = fragment.childFragmentManager.findFragmentByTag("f1") as MainSceneFragment
        // Seat 4 is the second tent on its page (4 − 3 = 1), hence child index 1.
        assertTrue((scene.binding.tentView.getChildAt(1) as TentView).isMyTent())
        fragment.binding.viewPager.currentItem = 0
        // When the user is seated on another page, the label offers to go back; clicking it
        // returns to page 1 rather than changing the seat.
        assertEquals("回到帐篷", label.text)
        label.performClick()
        assertEquals(1, fragment.binding.viewPager.currentItem)
    }

    /**
     * Counts SceneModeChangedEvent posts, so the test can check that one switch posts exactly one
     * event.
     */
    class ModeEvents {
        var count = 0

        @Subscribe
        fun onMode(event: SceneModeChangedEvent) {
            count++
        }
    }

    @Test
    fun dayNightSwitchFlipsTheSceneAndItsIcon() {
        val fragment = support.start()
        // Registered after start, so only events caused by the click are counted.
        val events = ModeEvents().also { EventBus.getDefault().register(it) }
        assertEquals(View.VISIBLE, fragment.binding.nightMode.visibility)
        // the host's window is shown: the animation may play
        fragment.binding.nightMode.onVisibilityAggregated(true)
        fragment.binding.nightMode.performClick()
        support.settle(20)
        // Unregistered before the checks, so later posts cannot change the count.
        EventBus.getDefault().unregister(events)
        // The mode is read from ScenePlayerManager.modeState; the visible icon swaps from night to
        // day at the same time.
        assertTrue(ScenePlayerManager.modeState.isNightMode)
        assertEquals(1, events.count)
        assertEquals(View.VISIBLE, fragment.binding.dayMode.visibility)
        assertEquals(View.GONE, fragment.binding.nightMode.visibility)
    }

    @Test
    fun sleepTimerCountsDownAndStopsTheMusic() {
        val fragment = support.start()
        // A loopback URL, so playing starts without reaching any outside host and the timer has a
        // track to stop.
        AudioPlayer.get().play(Music("Rain", "http://127.0.0.1:1/rain.mp3"))
        fragment.binding.mainTvTimer.performClick()
        val picker = ShadowDialog.getLatestDialog() as MinutePickerDialog
        // Accepts the picker's preselected value as is.
        picker.findViewById<View>(R.id.btn_positive).performClick()
        support.settle(2)
        // The expected 09:58 ties this test both to the picker's default and to the time that
        // settle(2) lets pass.
        assertEquals("09:58", fragment.binding.mainTvTimer.text)
        // Moving the main looper's clock ten minutes runs every delayed tick at once, taking the
        // countdown past zero.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES)
        // At zero, the label returns to its prompt and the player has no current track.
        assertEquals("设置时间", fragment.binding.mainTvTimer.text)
        assertNull(AudioPlayer.get().playMusic)
    }

    @Test
    fun danmuShowsThePlayingTitle() {
        val fragment = support.start()
        AudioPlayer.get().play(Music("Rain", "http://127.0.0.1:1/rain.mp3"))
        // No settle is needed: the label reacts to play directly.
        assertEquals(View.VISIBLE, fragment.binding.audioAni.visibility)
        assertEquals("正在听：Rain", fragment.binding.audioAni.text)
        AudioPlayer.get().stop(true)
        // INVISIBLE rather than GONE, so the label keeps its space in the layout.
        assertEquals(View.INVISIBLE, fragment.binding.audioAni.visibility)

        // a closed main screen hears no more tracks
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        // The fragment was removed with commitNow, so the removal is complete before this play,
        // and the check requires that its view no longer reacts.
        AudioPlayer.get().play(Music("Rain", "http://127.0.0.1:1/rain.mp3"))
        assertEquals(View.INVISIBLE, fragment.binding.audioAni.visibility)
    }

    @Test
    fun returningUserStartsInTheirTentWithTheMaterial() {
        support.login("42", "Ann")
        // The seat is set before start, so the first seat query already finds user 42 in seat 4,
        // which is on page 1, hence the starting page.
        support.stub.seat(4, "42")
        // an empty zip: the start asks for the material, and it is downloaded
        val zip = byteArrayOf(0x50, 0x4b, 0x05, 0x06) + ByteArray(18)
        // ApiStub keeps the bytes and their MD5; its material answer reports an update whenever
        // the app's md5 differs, and it serves the bytes at /em-server/tent/material.zip.
        support.stub.setMaterial(zip)
        val fragment = support.start()
        assertEquals(1, fragment.binding.viewPager.currentItem)
        assertEquals("离开帐篷", fragment.binding.tvBackToCamp.text)
        assertEquals("Ann", fragment.binding.tvMainNickName.text)
        // Computes the MD5 hex the same way as ApiStub.setMaterial: BigInteger(1, …) reads the
        // digest as positive, and %032x pads it back to 32 digits, which a digest starting with
        // zero bytes would otherwise lose.
        val md5 = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)))
        // A stored md5 equal to the served one shows the download ran during start.
        assertEquals(md5, DefaultPrefer().getString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name, ""))

        fragment.binding.viewPager.currentItem = 0
        // Cleared so that the check below proves the event rewrote the label.
        fragment.binding.tvBackToCamp.text = ""
        // A download status posted by hand. On page 0, with the tent on page 1, the refreshed
        // label offers to go back.
        EventBus.getDefault().post(EMMaterialResDownloadStatusEvent(EMMaterialResDownloadStatusEvent.Status(3, 100)))
        support.settle(2)
        assertEquals("回到帐篷", fragment.binding.tvBackToCamp.text)

        // There is no settle here, so logout handling must be finished by the time post returns.
        EventBus.getDefault().post(LogoutEvent())
        assertEquals("点击登录", fragment.binding.tvMainNickName.text)
        assertEquals("一键选帐篷", fragment.binding.tvBackToCamp.text)
    }
}
