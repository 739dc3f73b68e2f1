/*
 * Calls real request classes against the local API stub and checks both their parsed answers and
 * what the stub recorded. Before each test, the host property and a signed-in user 42 with token
 * "tok" are set. The tests cover sending and listing messages with the unread count, reporting the
 * user online, taking and leaving a tent seat, and the common fields of the page request. They
 * also check that `executeSync` returns null when the server is gone.
 */
package com.dradenix.http

import android.os.Build
import com.dradenix.http.fbbean.req.Page
import com.dradenix.http.msg.MsgListRequest
import com.dradenix.http.msg.UserOnlineRequest
import com.dradenix.http.musicinfo.PSAudioContainerRequest
import com.dradenix.http.tent.TentSeatStatusRequest
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import com.dradenix.tool.AppDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ApiStub

// The given requests against the API stand-in. It answers 403 to a URL whose signature does not
// match the body, so an answer proves the signature.
@RunWith(RobolectricTestRunner::class)
class RequestCoreTest {
    /**
     * A new stub per test instance, stopped in `tearDown`.
     */
    private val stub = ApiStub.start(0)

    @Before
    fun setUp() {
        System.setProperty("mj.api.host", stub.url())
        // The signed-in user that requests attach to their calls.
        ProcessPrefer().apply {
            setString(KeyConstant.SNS_ID, "42")
            setString(KeyConstant.ACCESS_TOKEN, "tok")
            setString(KeyConstant.SESSION_ID, "s1")
        }
    }

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty("mj.api.host")
    }

    @Test
    fun sendsTwoMessagesAndListsThemBack() {
        assertTrue(MsgListRequest(1, 7, "Ann", 1, 0, 0, null).executeSync()!!.OK())
        // The second message carries the first message's id.
        assertTrue(MsgListRequest(1, 7, "Ann", 2, 0, 0, stub.messages[0].id).executeSync()!!.OK())

        val data = MsgListRequest(0, 7, null, 0, 0, 10, null).executeSync()!!.data
        // The list comes newest first, so the type 2 reply comes before the type 1 message.
        assertEquals(listOf(2, 1), data.ums.map { it.type })
        assertEquals(listOf(42L, 42L), data.ums.map { it.fromSnsId })
        assertEquals("Ann", data.ums[0].title)
        // The first message is marked `interact` because the reply referenced its id.
        assertTrue(data.ums[1].interact)
        assertEquals(2L, data.urcount)
        // Listing reports 2 unread, and the next listing reports 0, so listing clears the count.
        assertEquals(0L, MsgListRequest(0, 7, null, 0, 0, 10, null).executeSync()!!.data.urcount)
    }

    @Test
    fun userOnline() {
        assertTrue(UserOnlineRequest(3, "s9", "song", "Rain", "a1").executeSync()!!.OK())
        val user = stub.users["42"]!!
        assertTrue(user.online)
        assertEquals("Rain", user.sourceName)
        // The token is sent as well as the body fields.
        assertEquals("tok", stub.lastEmToken)
    }

    @Test
    fun takesASeatAndLeavesIt() {
        stub.seat(4, "9")
        // Seat 4 belongs to user 9, so the request gets code 99 instead of OK.
        assertEquals(99, TentSeatStatusRequest("4").executeSync()!!.code)

        val taken = TentSeatStatusRequest("5").executeSync()!!
        assertTrue(taken.OK())
        // The response gives the seat taken, and the status becomes 1.
        assertEquals(5, taken.data.emptyTendId)
        assertEquals(1, taken.data.person.status)
        assertEquals("42", stub.seats[5])

        // "-1" means leaving: the status drops to 0 and the stub frees seat 5.
        val left = TentSeatStatusRequest("-1").executeSync()!!
        assertTrue(left.OK())
        assertEquals(0, left.data.person.status)
        assertNull(stub.seats[5])
    }

    @Test
    fun pageRequestCarriesCommonFieldsAndKey() {
        val context = AppDelegate.getAppContext()
        // Gives the package version code 12, which the request reports as its app version.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).longVersionCode = 12

        val rsp = PSAudioContainerRequest(3, "rain-key").executeSync()!!
        assertEquals(0, rsp.base().code())
        // The stub echoes the page number and key in the description.
        assertEquals("page 3: rain-key", rsp.base().desc())

        val common = stub.lastPage.common()
        assertEquals("42", common.snsid())
        assertEquals("tok", common.token())
        // The uid is the SNS id string "42" read as a number.
        assertEquals(42L, common.uid())
        assertEquals(Build.MODEL, common.device())
        assertEquals(12L, common.appVersion())
        // The page parameter is unpacked from the recorded request as a `Page`.
        assertEquals("rain-key", (stub.lastPage.param(Page()) as Page).pageKey())
        assertEquals("tok", stub.lastEmToken)
    }

    @Test
    fun appVersionIsLeftOutWhenUnknown() {
        assertEquals(0, PSAudioContainerRequest(1, "k").executeSync()!!.base().code())
        // With no version code set, the field is omitted rather than sent as 0.
        assertFalse(stub.lastPage.common().hasAppVersion())
    }

    @Test
    fun failedCallGivesNull() {
        stub.stop()
        // With the stub stopped, both request kinds return null instead of throwing.
        assertNull(UserOnlineRequest(0, null, null, null, null).executeSync())
        assertNull(PSAudioContainerRequest(1, "k").executeSync())
    }
}
