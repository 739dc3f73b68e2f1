/*
 * Answers device questions such as the network state and the screen size, and resolves resources
 * through the application context kept by AppDelegate, so callers need no context of their own.
 */
package com.dradenix.tool

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

object DeviceTool {
    /**
     * This is a getter, not a stored value: the context is fetched on every call, so it is read
     * only when a method runs.
     */
    private val context get() = AppDelegate.getAppContext()

    /**
     * True only when the active network is connected. NetworkUtil only asks whether there is one.
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    fun getDimen(resId: Int): Float = context.resources.getDimension(resId)

    fun getColorById(resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * The !! turns a missing drawable into a NullPointerException instead of returning null.
     */
    fun getDrawableById(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!

    /**
     * formatArgs fill the string resource's format placeholders in order.
     */
    fun getStringById(resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)
}
