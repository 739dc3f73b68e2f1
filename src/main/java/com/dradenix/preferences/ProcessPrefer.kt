/*
 * Reads and writes the signed-in account's values in the private "process_prefer" preferences
 * file, keyed by each KeyConstant's name. RequestParams.fillCommon makes a new instance for every
 * request, so each request reads the values as they are at that moment.
 */
package com.dradenix.preferences

import android.content.Context
import com.dradenix.tool.AppDelegate

/**
 * The account's session, kept in SharedPreferences under the KeyConstant names.
 */
class ProcessPrefer {
    /**
     * The context comes from AppDelegate when the object is built, so an instance can only be made
     * after the application's onCreate has run.
     */
    private val preferences = AppDelegate.getAppContext().getSharedPreferences("process_prefer", Context.MODE_PRIVATE)

    val accessToken: String
        get() = getString(KeyConstant.ACCESS_TOKEN, "")

    val snsId: String
        get() = getString(KeyConstant.SNS_ID, "")

    /**
     * Logged in while a session id is stored.
     */
    fun isLogin(): Boolean = getString(KeyConstant.SESSION_ID, "").isNotEmpty()

    fun setString(key: KeyConstant, value: String) {
        preferences.edit().putString(key.name, value).apply()
    }

    /**
     * An absent key gives defValue, and the elvis operator covers a stored null the same way, so
     * the result is never null.
     */
    fun getString(key: KeyConstant, defValue: String): String = preferences.getString(key.name, defValue) ?: defValue

    fun getInt(key: KeyConstant, defValue: Int): Int = preferences.getInt(key.name, defValue)

    fun remove(key: KeyConstant) {
        preferences.edit().remove(key.name).apply()
    }

    /**
     * Values are stored under name, so renaming a constant loses what was saved under the old
     * name.
     */
    enum class KeyConstant {
        SESSION_ID, SNS_ID, ACCESS_TOKEN, NAME, NICK_NAME, SEX, CUR_USER_TYPE, ROOM_ID
    }
}
