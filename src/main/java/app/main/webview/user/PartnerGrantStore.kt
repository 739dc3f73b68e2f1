/*
 * Stores the grant list in private shared preferences as a single JSON string, which Gson reads
 * and writes whole.
 */
package app.main.webview.user

import android.content.Context
import com.google.gson.Gson

/** The ids of the partners the user granted, in grant order, kept as a JSON array. */
class PartnerGrantStore(context: Context) {
    private val prefs = context.getSharedPreferences("partner_grant", Context.MODE_PRIVATE)

    /**
     * When nothing has been saved, this returns an empty list. Each call returns a new mutable
     * list, so a change persists only after saveGrantList.
     */
    fun getGrantList(): MutableList<String> =
        prefs.getString(KEY, null)?.let { Gson().fromJson(it, Array<String>::class.java).toMutableList() } ?: mutableListOf()

    fun saveGrantList(list: List<String>) {
        prefs.edit().putString(KEY, Gson().toJson(list)).apply()
    }

    private companion object {
        const val KEY = "grant_list"
    }
}
