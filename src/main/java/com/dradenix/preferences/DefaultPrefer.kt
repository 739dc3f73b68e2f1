/*
 * Stores app-wide strings, such as the material md5, in a private preferences file named
 * default_prefer.
 */
package com.dradenix.preferences

import android.content.Context
import com.dradenix.tool.AppDelegate

class DefaultPrefer {
    private val preferences = AppDelegate.getAppContext().getSharedPreferences("default_prefer", Context.MODE_PRIVATE)

    /**
     * A stored null falls back to defValue, so the result is never null.
     */
    fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    fun setString(key: String, value: String) {
        // apply writes in the background; the value is readable at once.
        preferences.edit().putString(key, value).apply()
    }

    enum class KeyConstant {
        // MD5 of the tent material that was last unzipped
        TENT_SOURCEMD5_VALUE
    }
}
