package com.dradenix.mjsleep

import android.os.Bundle
import com.dradenix.base.MJActivity

/**
 * Hosts the main screen.
 */
class MainActivity : MJActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MainFragment()).commit()
        }
    }
}
