/*
 * Reacts to a material-resource response by either asking the download manager to fetch resources
 * or showing the fragment's local style. A null or failed response always falls back to the local
 * style.
 */
package app.mainmodule.tent.dialog

import androidx.lifecycle.Observer
import app.mainmodule.common.tool.CommonTool
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mainmodule.dialog.MyTentDialogFragment
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager

class TentResourceObserver<T>(
    private val fragment: MyTentDialogFragment
) : Observer<T> {

    override fun onChanged(value: T) {
        // Unchecked cast: the observed value must be an EMMaterialResResp or null, otherwise a
        // ClassCastException is thrown.
        val resp = value as EMMaterialResResp?
        when {
            resp != null && resp.OK() -> {
                // An isUpdate of 1 always triggers a resource notification. Any other value
                // triggers one only when the resource directory is missing, and otherwise shows
                // the local style.
                if (resp.data.isUpdate == 1) {
                    EMMaterialResourcesDownloadUnzipManager
                        .getInstance()
                        .sendResourceNotification(resp.data.sourceInfo)
                } else {
                    if (!CommonTool.isDirExists(EMMaterialResourcesDownloadUnzipManager.getResourceDir())) {
                        EMMaterialResourcesDownloadUnzipManager
                            .getInstance()
                            .sendResourceNotification(resp.data.sourceInfo)
                    } else {
                        fragment.showLocalStyle()
                    }
                }
            }
            else -> {
                fragment.showLocalStyle()
            }
        }
    }
}
