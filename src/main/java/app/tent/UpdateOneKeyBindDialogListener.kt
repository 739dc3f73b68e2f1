/*
 * Tent dialog action listener that posts the update-one-key-bind-tent camp event via the scene
 * fragment's view model for any action. It ignores which action fired and does not dismiss the
 * dialog itself.
 */
package app.tent

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.viewmodel.CampEventTag
import app.mainmodule.dialog.control.builder.TentDialogActionListener
import app.mainmodule.dialog.control.builder.TentDialogData

internal class UpdateOneKeyBindDialogListener(private val sceneFragment: MainSceneFragment) : TentDialogActionListener {
    override fun onAction(dialog: MJDialog<TentDialogData>, which: ETypeAction) {
        sceneFragment.campViewModel().postCampEvent(CampEventTag.CAMP_EVENT_UPDATE_ONE_KEY_BIND_TENT)
    }
}
