/*
 * Reads and removes values in the private "tx_game" preferences file, keyed by each Key's name.
 * Unlike ProcessPrefer, the caller supplies the context.
 */
package com.dradenix.webview.txgame

import android.content.Context

/** The WeChat sign-in tokens of the game pages. */
class TxGamePreferences(context: Context) {
    enum class Key { REFRESH_TOKEN }

    private val prefs = context.getSharedPreferences("tx_game", Context.MODE_PRIVATE)

    /**
     * An absent key returns default, which may be null.
     */
    fun getString(key: Key, default: String?): String? = prefs.getString(key.name, default)

    fun remove(key: Key) = prefs.edit().remove(key.name).apply()
}
