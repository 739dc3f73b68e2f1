/*
 * Checks the outcomes of the partner grant screen. Each start call builds a resumed
 * UserInfoActivity with a partner id and instructions text, and the test then clicks grant or
 * cancel. A grant finishes with RESULT_OK and adds the id to the list that UserInfoViewModel reads
 * back. Cancel finishes with RESULT_CANCELED, and a null id finishes at once. With no active
 * network, neither button finishes the screen or grants.
 */
package com.dradenix.webview.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import app.main.webview.user.UserInfoViewModel
import com.dradenix.webview.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    private fun start(id: String?): UserInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java)
            .putExtra("partner_id", id).putExtra("partner_instructions", "获取你的昵称")
        return Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun grantCancelAndOffline() {
        // Two grants in turn; the list keeps them in grant order.
        for (id in listOf("p1", "p2")) {
            val granted = start(id)
            assertEquals("获取你的昵称", granted.findViewById<TextView>(R.id.mInstructionView).text.toString())
            granted.findViewById<TextView>(R.id.btn_grant).performClick()
            assertTrue(granted.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(granted).resultCode)
        }
        // A new view model still sees both ids, so grants are stored outside any one activity and
        // carry across the starts in this test.
        assertEquals(listOf("p1", "p2"), UserInfoViewModel().getGrantList())

        val cancelled = start("p3")
        cancelled.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertTrue(cancelled.isFinishing)
        // Without a partner id, the screen finishes during setup.
        assertTrue(start(null).isFinishing)

        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From here on there is no active network info, so only the offline start that follows
        // sees it.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = start("p4")
        offline.findViewById<TextView>(R.id.btn_grant).performClick()
        offline.findViewById<TextView>(R.id.btn_cancel).performClick()
        // Offline, neither button closes the screen, and p4 is not added to the grant list.
        assertFalse(offline.isFinishing)
        assertEquals(listOf("p1", "p2"), UserInfoViewModel().getGrantList())
    }
}
