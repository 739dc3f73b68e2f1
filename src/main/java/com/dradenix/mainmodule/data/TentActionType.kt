/*
 * Names the three interactions a tent can receive: a pat, a hug and a heart.
 */
package com.dradenix.mainmodule.data

enum class TentActionType {
    ACTION_PAT, ACTION_HUG, ACTION_SHOW_HEART
}
