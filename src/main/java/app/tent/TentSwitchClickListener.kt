/*
 * Switch button handler for the switch-tent dialog. It rechecks the tapped tent's occupancy at
 * click time, binds the given tent id if the tent is still free or shows a toast if it is taken,
 * and dismisses the dialog in both cases.
 */
package app.tent

import android.view.View
import android.widget.Toast
import com.dradenix.dialog.MJDialog
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.view.tent.TentView
import lib.core.util.ToastUtil

internal class TentSwitchClickListener(private val sceneFragment: MainSceneFragment, private val tentView: TentView, private val tentId: String?, private val dialog: MJDialog<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        sceneFragment.apply {
            if (!this@TentSwitchClickListener.tentView.isOccupied()) {
                campViewModel().bindTent(tentId)
            } else {
                ToastUtil.show("该帐篷已被占用，换一顶帐篷吧", Toast.LENGTH_SHORT)
            }
            dialog.dismiss()
        }
    }
}
