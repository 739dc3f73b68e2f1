/*
 * Carries one MainEventTag as an event object.
 */
package app.tent.viewmodel

import com.dradenix.mainmodule.viewmodel.MainEventTag

class MainEventBusMessage(val type: MainEventTag)
