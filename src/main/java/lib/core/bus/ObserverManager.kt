/*
 * Holder.instance gives one shared ObserverManager, whose eventBus is EventBus's default instance.
 */
package lib.core.bus

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus.
 */
class ObserverManager {
    val eventBus: EventBus = EventBus.getDefault()

    object Holder {
        val instance = ObserverManager()
    }
}
