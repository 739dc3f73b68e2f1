package app.tent

import androidx.lifecycle.Observer
import app.tent.viewmodel.MainEventMessage
import com.dradenix.mainmodule.MainSceneFragment

internal class MainEventObserver(private val sceneFragment: MainSceneFragment) : Observer<Any> {

    override fun onChanged(t: Any) {
        val mainEventMessage = t as MainEventMessage
        // Only messages whose type has ordinal 2 are acted on. A payload of any other class fails
        // the cast.
        if (mainEventMessage.type.ordinal == 2) {
            sceneFragment.campViewModel()
        }
    }
}
