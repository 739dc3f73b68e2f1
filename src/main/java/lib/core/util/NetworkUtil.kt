/*
 * Gives Java callers, through @JvmStatic, a static check for an active network, made through the
 * application context.
 */
package lib.core.util

import android.content.Context
import android.net.ConnectivityManager
import com.dradenix.tool.AppDelegate

object NetworkUtil {
    /**
     * True when there is an active network at all, connected or not; DeviceTool.isNetworkConnected
     * asks whether it is connected.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = AppDelegate.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo != null
    }
}
