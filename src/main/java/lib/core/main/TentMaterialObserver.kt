/*
 * Starts the material download through EMMaterialResourcesDownloadUnzipManager, but only for an OK
 * answer that carries source info.
 */
package lib.core.main

import androidx.lifecycle.Observer
import app.mainmodule.common.tool.CommonTool
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.mjsleep.MainFragment

/**
 * Downloads the tent material when the server has a newer one or the local folder is missing.
 */
@Suppress("UNUSED_PARAMETER")
class TentMaterialObserver(fragment: MainFragment) : Observer<EMMaterialResResp?> {
    override fun onChanged(value: EMMaterialResResp?) {
        val data = value?.takeIf { it.OK() }?.data ?: return
        val sourceInfo = data.sourceInfo ?: return
        // isUpdate 1 always downloads. Any other value downloads only when the resource folder is
        // missing, so isUpdate 0 with the folder present does nothing.
        if (data.isUpdate == 1 || !CommonTool.isDirExists(EMMaterialResourcesDownloadUnzipManager.getResourceDir())) {
            EMMaterialResourcesDownloadUnzipManager.getInstance().sendResourceNotification(sourceInfo)
        }
    }
}
