/*
 * build wraps a route path in a Postcard. navigate turns it into a VIEW intent and starts it from
 * the given context, or from the application context when none is given.
 */
package lib.core.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dradenix.tool.AppDelegate
import lib.core.util.log.AppLog

/**
 * Starts a route such as "user/msgCenter" as a VIEW Intent on mjsleep://user/msgCenter, for the
 * activity of the app that declares that route.
 */
class AppRouter {
    fun build(path: String) = Postcard(path)

    class Postcard(val path: String) {
        fun navigate(context: Context? = null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$SCHEME://$path"))
            // Starting from a context that is not an activity, the application context included,
            // needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                (context ?: AppDelegate.getAppContext()).startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // A route that no activity declares is only logged.
                AppLog.e("AppRouter", "no page for route $path")
            }
        }
    }

    companion object {
        const val SCHEME = "mjsleep"
        val instance = AppRouter()
    }
}
