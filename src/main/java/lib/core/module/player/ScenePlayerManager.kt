/*
 * Keeps every registered scene view and repaints them all from modeState.isNightMode.
 */
package lib.core.module.player

import android.view.View
import com.dradenix.mainmodule.R

/**
 * The scene players: each camp page's scene view, drawn in day or night colours.
 */
object ScenePlayerManager {
    val modeState = ModeState()
    private val players = mutableSetOf<View>()

    fun addPlayer(player: View) {
        players.add(player)
        // A new view is painted in the current mode at once; adding the same view twice keeps one
        // entry.
        refreshPlayers()
    }

    /**
     * Call this after changing isNightMode, because changing the flag alone repaints nothing.
     */
    fun refreshPlayers() {
        val color = if (modeState.isNightMode) R.color.scene_night else R.color.scene_day
        players.forEach { it.setBackgroundResource(color) }
    }

    fun releasePlayers() {
        players.clear()
    }

    class ModeState {
        var isNightMode = false
    }
}
