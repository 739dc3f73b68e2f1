/*
 * Wraps a single MainEventTag as a message object.
 */
package app.tent.viewmodel

import com.dradenix.mainmodule.viewmodel.MainEventTag

class MainEventMessage(val type: MainEventTag)
