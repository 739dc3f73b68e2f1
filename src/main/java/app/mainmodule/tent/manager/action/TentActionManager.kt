/*
 * Remembers in shared preferences the last day each action type was done to each user; for type A
 * and sns id 42 the key is A_42. The preferences are looked up again on each access.
 */
package app.mainmodule.tent.manager.action

import android.content.Context
import app.mainmodule.util.DateUtil
import com.dradenix.mainmodule.data.TentActionType
import com.dradenix.tool.AppDelegate
import java.util.Date

class TentActionManager {
    private val prefs get() = AppDelegate.getAppContext().getSharedPreferences("tent_action", Context.MODE_PRIVATE)

    // One of each action to a user per calendar day: true records today's action, a repeat today is refused.
    fun canInteract(snsId: String, type: TentActionType): Boolean {
        val key = "${type.name}_$snsId"
        val today = DateUtil.format(Date(), "yyyy-MM-dd")
        // The day is saved before true is returned, so a second call on the same day is refused
        // even if the first action never took place. Dates use the device's locale and time zone.
        if (prefs.getString(key, null) == today) return false
        prefs.edit().putString(key, today).apply()
        return true
    }

    companion object {
        val instance = TentActionManager()
    }
}
