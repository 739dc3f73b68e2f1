/*
 * Gives typed access to the main scene layout: a frame holding the player view container and the
 * camp view. Both children are looked up once, as the binding is built.
 */
package com.dradenix.mainmodule.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.view.tent.CampView

/**
 * The view binding of fragment_main_scene.xml.
 */
class FragmentMainSceneBinding private constructor(val root: FrameLayout) {
    val playerViewContainer: FrameLayout = root.findViewById(R.id.player_view_container)
    val tentView: CampView = root.findViewById(R.id.tent_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainSceneBinding {
            // The root is inflated unattached and added by hand, so the root itself is returned
            // here rather than the parent, and the FrameLayout cast below holds.
            val root = inflater.inflate(R.layout.fragment_main_scene, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentMainSceneBinding(root as FrameLayout)
        }
    }
}
