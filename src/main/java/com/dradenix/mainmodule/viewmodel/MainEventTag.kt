/*
 * Names the events the main screen handles: refreshing the scene, going back to the camp, and a
 * changed tent.
 */
package com.dradenix.mainmodule.viewmodel

enum class MainEventTag {
    MAIN_EVENT_REFRESH_SCENE,
    MAIN_EVENT_REFRESH_BACK_TO_CAMP,
    // the user's tent changed: refresh and locate it
    MAIN_EVENT_TENT_CHANGED
}
