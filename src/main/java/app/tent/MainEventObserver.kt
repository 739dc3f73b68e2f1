package app.tent

import androidx.lifecycle.Observer
import app.tent.viewmodel.MainEventMessage
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.viewmodel.MainEventTag

internal class MainEventObserver(private val sceneFragment: MainSceneFragment) : Observer<Any> {

    override fun onChanged(value: Any) {
        val mainEventMessage = value as MainEventMessage
        // Only the tent-changed event is acted on. A payload of any other class fails the cast.
        if (mainEventMessage.type == MainEventTag.MAIN_EVENT_TENT_CHANGED) {
            sceneFragment.campViewModel()
        }
    }
}
