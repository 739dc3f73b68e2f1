/*
 * Maps each main event type to one refresh on the main fragment; a null message or type does
 * nothing. MAIN_EVENT_TENT_CHANGED is the event that CampEventObserver posts after a bind or
 * unbind.
 */
package lib.core.main

import androidx.lifecycle.Observer
import app.tent.viewmodel.MainEventMessage
import com.dradenix.mainmodule.viewmodel.MainEventTag
import com.dradenix.mjsleep.MainFragment

class MainEventObserver(private val fragment: MainFragment) : Observer<MainEventMessage?> {
    override fun onChanged(value: MainEventMessage?) {
        when (value?.type) {
            MainEventTag.MAIN_EVENT_REFRESH_SCENE -> fragment.refreshCurrentScene()
            MainEventTag.MAIN_EVENT_REFRESH_BACK_TO_CAMP -> fragment.refreshBackToCampText()
            MainEventTag.MAIN_EVENT_TENT_CHANGED -> fragment.refreshAndLocateTent()
            null -> {}
        }
    }
}
