/*
 * Tells a dialog listener which button was pressed, positive or negative.
 */
package com.dradenix.dialog.type

enum class ETypeAction {
    POSITIVE, NEGATIVE
}
