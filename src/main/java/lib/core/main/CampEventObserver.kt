/*
 * Routes each camp event tag to the main fragment. A successful bind or unbind is posted again as
 * a tent-changed main event through the activity's MainGlobalViewModel, which MainEventObserver
 * then turns into a refresh. The other tags call the matching fragment method directly. A null
 * message or tag does nothing.
 */
package lib.core.main

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.tent.viewmodel.CampEventMessage
import com.dradenix.mainmodule.viewmodel.CampEventTag
import com.dradenix.mainmodule.viewmodel.MainEventTag
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.mjsleep.MainFragment

/**
 * Acts on camp events for the main screen. A refused bind (with the server's desc) is shown by
 * the scene.
 */
class CampEventObserver(private val fragment: MainFragment) : Observer<CampEventMessage?> {
    override fun onChanged(value: CampEventMessage?) {
        when (value?.tag) {
            // desc is set only when the server refuses, so only a successful bind or unbind posts
            // the event.
            CampEventTag.CAMP_EVENT_BIND_TENT, CampEventTag.CAMP_EVENT_UNBIND_TENT -> if (value.desc == null) {
                // Scoped to the activity, so every fragment of that activity gets the same view
                // model instance.
                ViewModelProvider(fragment.requireActivity())[MainGlobalViewModel::class.java]
                    .postMainEvent(MainEventTag.MAIN_EVENT_TENT_CHANGED)
            }
            CampEventTag.CAMP_EVENT_SHOW_INFO_SETTING_WINDOW -> fragment.ensureNickName()
            CampEventTag.CAMP_EVENT_BACK_MY_TENT -> {
                val tentId = TentInfoManager.instance.getTentId()
                // An empty tent id leaves the current tent on screen.
                if (tentId.isNotEmpty()) fragment.switchToTent(tentId)
            }
            CampEventTag.CAMP_EVENT_UPDATE_ONE_KEY_BIND_TENT -> fragment.joinTent()
            null -> {}
        }
    }
}
