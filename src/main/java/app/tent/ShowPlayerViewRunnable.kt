/*
 * Runnable that makes the scene fragment's player view container visible when run; it never hides
 * it.
 */
package app.tent

import android.view.View
import com.dradenix.mainmodule.MainSceneFragment

internal class ShowPlayerViewRunnable(private val sceneFragment: MainSceneFragment) : Runnable {

    override fun run() {
        sceneFragment.binding.playerViewContainer.visibility = View.VISIBLE
    }
}
