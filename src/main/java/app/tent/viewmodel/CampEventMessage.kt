package app.tent.viewmodel

import com.dradenix.mainmodule.viewmodel.CampEventTag

/**
 * A camp event; desc carries the server's words when a bind was refused.
 */
class CampEventMessage(val tag: CampEventTag, val desc: String? = null)
