/*
 * Tests the list dialog of incoming interaction messages under Robolectric. Each test sends
 * requests to a local API stub and signs in as user 100 named "Me". `open` queues messages on the
 * stub, shows the dialog and waits until every row is bound. The tests then tap a row's action and
 * check the title text, the action label, the toast, whether the title is dimmed, and what the
 * stub received. The last test feeds fixed times through the adapter directly, in a time zone
 * where it is about noon.
 */
package app.mainmodule.tent.dialog

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.mainmodule.tent.dialog.TentInteractionAdapter.BaseHolder.TentItemHolder
import com.dradenix.dialog.MJDialog
import com.dradenix.http.msg.bean.MsgResp.DataDTO.UmsDTO
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stub.ApiStub
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TentInteractionDialogTest {
    private lateinit var stub: ApiStub
    private lateinit var activity: Activity
    /**
     * The title colour that marks a message already answered.
     */
    private val dim get() = activity.getColor(R.color.moji_black_03)

    @Before
    fun setUp() {
        // The stub's messages list serves both as the user's inbox and as the record of what was
        // sent.
        stub = ApiStub.start(0)
        // Requests read this property, so they reach the stub instead of a real host.
        System.setProperty("mj.api.host", stub.url())
        // SNS id 100 matches the receiver id that `msg` sets, so the stub lists these messages to
        // this user.
        ProcessPrefer().run {
            setString(KeyConstant.SESSION_ID, "s1")
            setString(KeyConstant.SNS_ID, "100")
            setString(KeyConstant.NICK_NAME, "Me")
        }
        // The dialog needs a started activity to show in.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stub.stop()
        // Clearing the property keeps the stub's address from leaking into later tests.
        System.clearProperty("mj.api.host")
    }

    /**
     * For example, `msg(2, 2, "Bob", 60_000)` gives id "m2", sender 2, and a ctime one minute ago.
     */
    private fun msg(from: Long, type: Int, title: String, ago: Long = 0) = UmsDTO().apply {
        id = "m$from"; fromSnsId = from; snsId = 100; this.type = type; this.title = title
        ctime = System.currentTimeMillis() - ago
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, running the main looper each time, so requests have
     * about ten seconds to finish.
     */
    private fun until(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    // Opens the list as the scene does, on the stub's messages; row i + 1 is message i, newest first.
    private fun open(hasTent: Boolean, vararg msgs: UmsDTO): List<TentItemHolder> {
        stub.messages.addAll(msgs)
        val list = TentInteractionDialog(activity, hasTent, MainGlobalViewModel()).show().data.customView as RecyclerView
        // One row more than the messages, since row 0 holds no message.
        until { list.adapter!!.itemCount == msgs.size + 1 }
        // Waits until the last row is bound, so every holder can be fetched.
        until { list.findViewHolderForAdapterPosition(msgs.size) != null }
        return (1..msgs.size).map { list.findViewHolderForAdapterPosition(it) as TentItemHolder }
    }

    @Test
    fun listsTheUsersMessages() {
        // The messages are spaced a minute apart, so the list order is fixed. Only Bob's message
        // starts as already answered.
        val rows = open(true, msg(1, 1, "Ann"), msg(2, 2, "Bob", 60_000).apply { interact = true },
            msg(3, 3, "Cy", 120_000), msg(4, 4, "Di", 180_000))
        assertEquals(listOf("\"Ann\" 拍了拍你", "\"Bob\" 抱了抱你", "\"Cy\" 向你比心", "\"Di\" 在听你的歌"),
            rows.map { it.bind.tvTitle.text.toString() })
        // Types 1 to 3 have a reply label. Type 4 has none, and its action view is hidden.
        assertEquals(listOf("拍拍", "抱抱", "比心"), rows.take(3).map { it.bind.tvAction.text.toString() })
        assertEquals(false, rows[3].bind.tvAction.isShown)
        // Only the answered message is dimmed.
        assertEquals(listOf(false, true, false, false), rows.map { it.bind.tvTitle.currentTextColor == dim })
    }

    @Test
    fun tapWithTentSendsTheAction() {
        val row = open(true, msg(1, 1, "Ann"))[0]
        row.bind.tvAction.performClick()
        // The toast and the dimming happen right after the tap, before the request ends.
        assertEquals("你拍了拍 \"Ann\"", ShadowToast.getTextOfLatestToast())
        assertEquals(dim, row.bind.tvTitle.currentTextColor)
        // The reply is sent asynchronously, so the test waits for it to reach the stub.
        until { stub.messages.size == 2 }
        val sent = stub.messages[1]
        // The reply goes from 100 to 1 with the same type, and its title is the sender's nickname.
        assertEquals(listOf(100L, 1L, 1, "Me"), listOf(sent.fromSnsId, sent.snsId, sent.type, sent.title))
        // The answered original is marked `interact` on the stub.
        assertEquals(true, stub.messages[0].interact)
    }

    @Test
    fun aRepeatTheSameDaySendsNothing() {
        val row = open(true, msg(3, 3, "Cy"))[0]
        row.bind.tvAction.performClick()
        row.bind.tvAction.performClick()
        // The first tap's reply has arrived.
        until { stub.messages.size >= 2 }
        // Waits long enough for a second request to arrive too, if one were sent.
        Thread.sleep(300)
        assertEquals(2, stub.messages.size)
    }

    @Test
    fun tapWithoutTentShowsTheNoticeOnly() {
        val row = open(false, msg(2, 2, "Bob"))[0]
        row.bind.tvAction.performClick()
        // Without a tent, the tap opens a notice dialog and shows no toast.
        assertEquals(activity.getString(R.string.need_tent), (ShadowDialog.getLatestDialog() as MJDialog<*>).data.content)
        assertNull(ShadowToast.getTextOfLatestToast())
        Thread.sleep(300)
        // Only the seeded message is on the stub, so nothing was sent.
        assertEquals(1, stub.messages.size)
    }

    @Test
    fun offlineTapsSendNothing() {
        val row = open(true, msg(1, 1, "Ann"))[0]
        val manager = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no active network, the tap shows nothing.
        manager.setActiveNetworkInfo(null)
        row.bind.tvAction.performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
        // A network that is present but disconnected gets the unavailable-network toast.
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        row.bind.tvAction.performClick()
        assertEquals(activity.getString(R.string.network_unaviable), ShadowToast.getTextOfLatestToast())
        // The row is not marked answered when the send is refused.
        assertEquals(false, row.bind.tvTitle.currentTextColor == dim)
        Thread.sleep(300)
        assertEquals(1, stub.messages.size)
    }

    @Test
    fun formatsMessageTimes() {
        val saved = TimeZone.getDefault()
        // a zone where it is now about noon, so every branch has a time that reaches it
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // For example, at 03 UTC the offset is 12 - 3 = +9, and `%+03d` gives "+09", so the zone
        // is GMT+09:00. At 20 UTC it is GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)))
        try {
            val day = 86_400_000L
            val now = System.currentTimeMillis()
            // three days back stays in this year unless it is 1-3 January; then three days ahead
            val thisYear = if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 3) now - 3 * day else now + 3 * day
            // The times are: now, five minutes ago, two hours ago (about 10:00 today), one day
            // ago, a date within this year, and 400 days ago, which is always a past year.
            val times = listOf(now, now - 300_000, now - 7_200_000, now - day, thisYear, now - 400 * day)
            val adapter = TentInteractionAdapter(true, activity, MainGlobalViewModel())
            // The data is set on the adapter directly, without the network. Positions are i + 1
            // because row 0 holds no message.
            adapter.setData(times.mapIndexed { i, t -> msg(i.toLong(), 1, "x").apply { ctime = t } })
            val texts = times.indices.map { i ->
                val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(i + 1))
                adapter.onBindViewHolder(holder, i + 1)
                (holder as TentItemHolder).bind.tvTime.text.toString()
            }
            // `SimpleDateFormat` uses the default zone just set, so the expected text matches the
            // adapter's.
            fun format(pattern: String, time: Long) = SimpleDateFormat(pattern).format(time)
            assertEquals(listOf("刚刚", "5分钟前", "今天 " + format("HH:mm", times[2]), "昨天 " + format("HH:mm", times[3]),
                format("MM-dd HH:mm", thisYear), format("yyyy-MM-dd  HH:mm", times[5])), texts)
        } finally {
            // Restores the default zone so it does not carry into other tests.
            TimeZone.setDefault(saved)
        }
    }
}
