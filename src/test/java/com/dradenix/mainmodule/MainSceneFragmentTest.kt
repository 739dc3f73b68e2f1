/*
 * Starts the main activity against the API stub and drives the tent scene by tapping tents. Each
 * test seats Bob (online, playing a song) in seat 0 and Cat (offline) in seat 1, with
 * `AppTestSupport` supplying login, network state and time passing. Checks read the scene
 * fragment's `seatStatus`, its user popup, the latest dialog or toast, the route started and the
 * stub's seats. Some tests call `bindTent` on the shared view model to move the signed-in user
 * between tents.
 */
package com.dradenix.mainmodule

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.mjsleep.AppTestSupport
import com.dradenix.mjsleep.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainSceneFragmentTest {
    /**
     * Created per test, so each test gets a new stub pointing the app at it.
     */
    private val support = AppTestSupport()
    /**
     * Set by each test's `start` call, after any login.
     */
    private lateinit var main: MainFragment

    @Before
    fun setUp() {
        // Bob (7) online with a song in seat 0, Cat (8) offline in seat 1
        support.stub.addUser("7", "bob", "Bob", 1).apply { hx = "hx7"; online = true; sourceId = "s1"; sourceName = "Rain" }
        support.stub.addUser("8", "cat", "Cat", 2).hx = "hx8"
        support.stub.seat(0, "7")
        support.stub.seat(1, "8")
    }

    @After
    fun tearDown() = support.close()

    /**
     * Scene pages are looked up by the tag "f" plus the page index.
     */
    private fun scene(page: Int = 0) = main.childFragmentManager.findFragmentByTag("f$page") as MainSceneFragment

    /**
     * Index i is the i-th child of the page's tent view.
     */
    private fun tent(index: Int, page: Int = 0) = scene(page).binding.tentView.getChildAt(index) as TentView

    /**
     * The view model is scoped to the activity, so this is the same instance the scene reads.
     */
    private fun globalViewModel() = ViewModelProvider(main.requireActivity())[MainGlobalViewModel::class.java]

    @Test
    fun seatsShowWhoSitsWhere() {
        main = support.start()
        // Seat status comes from the stub's online flag.
        assertEquals("online", tent(0).tentUserInfo!!.hxUserStatus)
        assertEquals("offline", tent(1).tentUserInfo!!.hxUserStatus)
        // Seat 2 is empty.
        assertFalse(tent(2).isOccupied())
        assertEquals(View.VISIBLE, scene().binding.playerViewContainer.visibility)
    }

    @Test
    fun clicksLoggedOutAndOffline() {
        main = support.start()
        // With no network at all, the tap is ignored and no tent is remembered.
        support.network(null)
        tent(2).performClick()
        assertNull(scene().lastTentView)
        support.network(false)
        tent(2).performClick()
        // A disconnected network gives the unavailable-network toast.
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast())
        support.network(true)
        tent(2).performClick()
        assertEquals(0, scene().seatStatus)
        // The signed-out tap on an empty seat sets status 0 and asks to log in.
        assertEquals("登录后才能入住帐篷，是否去登录？", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_content).text)
        tent(0).performClick()
        // Tapping another user's tent opens their info popup.
        assertTrue(scene().tentInfoHolder!!.popupWindow.isShowing)
        tent(1).performClick()
        assertEquals(5, scene().seatStatus)
        // The first tent tap is saved in the user guide preferences.
        assertTrue(support.app.getSharedPreferences("user_guide", 0).getBoolean("HAS_CLICKED_TENT", false))
    }

    @Test
    fun emptyTentClicksLoggedIn() {
        // Signed in with an empty nickname.
        support.login("42", "")
        main = support.start()
        tent(2).performClick()
        support.settle(2)
        // An empty nickname sends the user to the info setting page instead of a seat.
        assertEquals("user/info_setting", support.route())

        support.login("42", "Ann")
        support.stub.seat(3, "42")
        // Seats the user in tent 3 through the view model.
        globalViewModel().bindTent("3")
        support.settle()
        main.binding.viewPager.currentItem = 0
        tent(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.back_tent).performClick()
        support.settle(2)
        assertFalse(dialog.isShowing)
        // The back-to-tent button closes the dialog and moves the pager to page 1.
        assertEquals(1, main.binding.viewPager.currentItem)

        main.binding.viewPager.currentItem = 0
        tent(2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        // Closing the dialog leaves the user in seat 3.
        assertEquals("42", support.stub.seats[3])
        tent(2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.switch_tent).performClick()
        support.settle()
        // Switching moves the user's seat to the tapped tent, 2.
        assertEquals("42", support.stub.seats[2])

        // without a tent the clicked one is requested
        globalViewModel().bindTent("-1")
        support.settle()
        // After leaving, seat 2 shows as free again.
        assertFalse(tent(2).isOccupied())
        tent(2).performClick()
        support.settle()
        assertEquals("42", support.stub.seats[2])
    }

    @Test
    fun ownAndOthersTents() {
        support.login("7", "Bob")
        main = support.start()
        tent(0).performClick()
        support.settle(2)
        // Tapping your own tent opens the tent dialog by this tag, and status becomes 4.
        assertNotNull(scene().parentFragmentManager.findFragmentByTag("mytentdialog"))
        assertEquals(4, scene().seatStatus)
        tent(1).performClick()
        // Status 5 marks another user's tent.
        assertEquals(5, scene().seatStatus)
        assertTrue(scene().tentInfoHolder!!.popupWindow.isShowing)
    }

    @Test
    fun userPopupShowsSongOrOfflineAndClosesWhenTheUserChanges() {
        main = support.start()
        tent(0).performClick()
        val bob = scene().tentInfoHolder!!
        assertEquals(View.VISIBLE, bob.bind.layPlaying.visibility)
        // Bob is online with a source name, so the playing row shows the song.
        assertEquals("正在听：Rain", bob.bind.tvSongName.text)
        assertEquals(View.GONE, bob.bind.clOffLine.visibility)

        tent(1).performClick()
        val cat = scene().tentInfoHolder!!
        assertEquals(View.VISIBLE, cat.bind.clOffLine.visibility)
        // 153 is 60% of 255, dimming the head of an offline user.
        assertEquals(153, cat.bind.ivHead.imageAlpha)
        assertEquals("TA 暂时没有在听歌", cat.bind.tvSongHint.text)

        support.stub.seat(1, "7")
        // After the stub puts Bob in seat 1, a refresh finds that the seat's user changed and
        // closes Cat's popup.
        scene().refreshCamp()
        support.settle()
        assertFalse(cat.popupWindow.isShowing)
    }

    @Test
    fun bindLeaveAndTakenTent() {
        support.login("42", "Ann")
        main = support.start()
        globalViewModel().bindTent("2")
        support.settle()
        // The seat shows in both the shared tent info and the tent's user.
        assertEquals(2, TentInfoManager.instance.userInfo!!.seatNum)
        assertEquals("42", tent(2).tentUserInfo!!.snsId)

        globalViewModel().bindTent("-1")
        support.settle()
        assertNull(TentInfoManager.instance.userInfo)
        // Leaving clears the shared info and frees the seat on the stub.
        assertNull(support.stub.seats[2])

        globalViewModel().bindTent("0")
        support.settle()
        val dialog = ShadowDialog.getLatestDialog()
        // Seat 0 is Bob's, so binding it shows the occupied notice.
        assertEquals("这个帐篷已经有人了", dialog.findViewById<android.widget.TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        support.settle()
        // Confirming the notice seats the user in tent 2.
        assertEquals("42", support.stub.seats[2])
    }
}
