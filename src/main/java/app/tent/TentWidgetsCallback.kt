/*
 * Listener for MyTentDialogFragment that refreshes the camp on the scene fragment whenever tent
 * widgets change; the passed bean is not read.
 */
package app.tent

import com.dradenix.http.tent.bean.TentWidgetsBean
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.dialog.MyTentDialogFragment

internal class TentWidgetsCallback(private val sceneFragment: MainSceneFragment) : MyTentDialogFragment.Listener {

    override fun onTentWidgetsChanged(tentWidgetsBean: TentWidgetsBean) {
        sceneFragment.refreshCamp()
    }
}
