/*
 * Stores the new-user guide's flags as booleans in a private preferences file named user_guide.
 */
package com.dradenix.mjemotion.novice.preference

import android.content.Context
import com.dradenix.tool.AppDelegate

class UserGuidePrefence {
    private val preferences = AppDelegate.getAppContext().getSharedPreferences("user_guide", Context.MODE_PRIVATE)

    fun put(key: KeyConstant, value: Boolean) {
        // apply writes in the background; the value is readable at once.
        preferences.edit().putBoolean(key.name, value).apply()
    }

    enum class KeyConstant {
        HAS_CLICKED_TENT
    }
}
