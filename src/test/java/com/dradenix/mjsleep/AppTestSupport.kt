/*
 * Gathers what the app tests share. Creating it points the app at a new API stub and clears
 * singletons that earlier tests may have left set. `login` adds the user to the stub and stores
 * its session, so it must run before `start`, which launches the main activity and returns its
 * first fragment. `settle` advances real and looper time so requests can finish. `network` sets
 * the reported connection, and `close` tears down the activity and stub.
 */
package com.dradenix.mjsleep

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.preferences.ProcessPrefer.KeyConstant
import lib.core.module.player.ScenePlayerManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import stub.ApiStub
import java.util.concurrent.TimeUnit

/**
 * What the app tests share: the API stand-in, a signed-in user, the app started, time passing.
 */
class AppTestSupport {
    /**
     * The property is set at construction, before any request, so every call reaches this stub.
     */
    val stub: ApiStub = ApiStub.start(0).also { System.setProperty("mj.api.host", it.url()) }
    /**
     * Null until `start` runs, and `close` then skips the activity.
     */
    private var controller: ActivityController<MainActivity>? = null
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * These singletons outlive a test, so each support instance starts from no tent user and day
     * mode.
     */
    init {
        TentInfoManager.instance.userInfo = null
        ScenePlayerManager.modeState.isNightMode = false
    }

    fun login(snsId: String, nick: String) {
        // For example, `login("42", "Ann")` stores name "name42", token "token42" and session
        // "session42", and the stub's user has sex 2 and hx "hx42".
        stub.addUser(snsId, "name$snsId", nick, 2).hx = "hx$snsId"
        ProcessPrefer().apply {
            setString(KeyConstant.SESSION_ID, "session$snsId")
            setString(KeyConstant.SNS_ID, snsId)
            setString(KeyConstant.ACCESS_TOKEN, "token$snsId")
            setString(KeyConstant.NAME, "name$snsId")
            setString(KeyConstant.NICK_NAME, nick)
        }
    }

    fun start(): MainFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // Assumes the first fragment is the main one, and the cast fails otherwise.
        return controller!!.get().supportFragmentManager.fragments.first() as MainFragment
    }

    // lets the requests answer and the main thread run what they posted
    fun settle(times: Int = 10) = repeat(times) {
        Thread.sleep(30)
        // By default this runs 10 rounds, about 300 ms of real sleep and one second of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
    }

    // the route the app started last, e.g. "login/em"
    fun route(): String? = shadowOf(app).nextStartedActivity?.data?.let { it.host + it.path }

    fun network(connected: Boolean?) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null removes the active network. True or false gives a WiFi network that is connected or
        // disconnected.
        shadowOf(manager).setActiveNetworkInfo(connected?.let {
            val state = if (it) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_WIFI, 0, true, state)
        })
    }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        // The stub is stopped even if the activity never started.
        stub.stop()
    }
}
