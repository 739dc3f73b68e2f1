/*
 * Stores the application as a static context in onCreate, for code such as ProcessPrefer,
 * DeviceTool and RequestParams.
 */
package com.dradenix.tool

import android.app.Application
import android.content.Context

/**
 * The application: keeps its context for code that has none at hand.
 */
class AppDelegate : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        /**
         * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
