/*
 * Puts the main fragment on screen and, once created, tells the bus the splash is over and, if
 * signed in, that login succeeded.
 */
package com.dradenix.mjsleep

import android.os.Bundle
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import lib.core.base.event.CloseSplashEvent
import lib.core.bus.ObserverManager
import lib.core.social.account.event.LoginSuccessEvent

/**
 * Hosts the main screen.
 */
class MainActivity : MJActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so it is not added twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MainFragment()).commit()
        }
    }

    // the main screen is up: the splash and the sign-in of the full app are over
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val bus = ObserverManager.Holder.instance.eventBus
        bus.post(CloseSplashEvent())
        // The login event is posted only for a signed-in account.
        if (AccountProvider.INSTANCE.isLoggedIn()) bus.post(LoginSuccessEvent())
    }
}
