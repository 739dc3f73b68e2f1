/*
 * A subclass returns false to close without a transition; the zero animations must be set right
 * after super.finish to take effect.
 */
package com.dradenix.base

import androidx.appcompat.app.AppCompatActivity

open class MJActivity : AppCompatActivity() {
    /** False: the screen closes with no transition animation. */
    open fun useDefaultPendingTransition(): Boolean = true

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        if (!useDefaultPendingTransition()) overridePendingTransition(0, 0)
    }
}
