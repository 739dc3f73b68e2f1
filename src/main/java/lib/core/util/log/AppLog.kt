/*
 * Forwards debug, error and info messages to Android's `Log` under a tag, and exposes them as Java
 * static methods.
 */
package lib.core.util.log

import android.util.Log

object AppLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, e: Throwable) {
        Log.d(tag, e.toString(), e)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
