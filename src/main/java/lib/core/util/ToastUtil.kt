/*
 * Shows a toast on the application context, either with given text and duration or with a string
 * resource shown briefly.
 */
package lib.core.util

import android.widget.Toast
import com.dradenix.tool.AppDelegate

object ToastUtil {
    fun show(text: CharSequence, duration: Int) {
        Toast.makeText(AppDelegate.getAppContext(), text, duration).show()
    }

    fun show(resId: Int) {
        show(AppDelegate.getAppContext().getString(resId), Toast.LENGTH_SHORT)
    }
}
