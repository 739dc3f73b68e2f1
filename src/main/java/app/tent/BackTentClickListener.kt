/*
 * Click handler for a dialog button. It posts the back-to-my-tent camp event through the scene
 * fragment's camp view model, then dismisses the dialog it was given.
 */
package app.tent

import android.view.View
import com.dradenix.dialog.MJDialog
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.viewmodel.CampEventTag

internal class BackTentClickListener(private val sceneFragment: MainSceneFragment, private val dialog: MJDialog<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        sceneFragment.apply {
            campViewModel().postCampEvent(CampEventTag.CAMP_EVENT_BACK_MY_TENT)
            dialog.dismiss()
        }
    }
}
