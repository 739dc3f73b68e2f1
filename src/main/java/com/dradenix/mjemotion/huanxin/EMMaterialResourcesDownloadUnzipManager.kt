/*
 * Fetches the tent material zip, unpacks it into a temporary folder and swaps that folder in for
 * the resource dir. Progress and the outcome go out as EMMaterialResDownloadStatusEvent on the
 * bus. All work runs on one background thread, so requests queue and run in order. The stored md5
 * changes only after a swap, and tent views, the my-tent dialog and the material request read the
 * same folder.
 */
package com.dradenix.mjemotion.huanxin

import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.requestcore.HostSetting
import com.dradenix.tool.AppDelegate
import lib.core.bus.ObserverManager
import g.a.u0.RequestParams
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * Downloads the tent material zip and unzips it into the resource dir, one download at a time.
 */
class EMMaterialResourcesDownloadUnzipManager private constructor() {
    /**
     * One thread, so two downloads never write the same folders at once.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Posts status 1 with the progress while downloading, 2 on any failure, and 3 once the
     * material is in place and its md5 stored.
     */
    fun sendResourceNotification(sourceInfo: EMMaterialResResp.SourceInfo?) {
        executor.execute {
            try {
                // A null source or url goes to the catch below and posts status 2.
                val url = sourceInfo?.url ?: throw IOException("no material")
                val dir = File(getResourceDir())
                // The new material is built beside the live folder, never inside it.
                val tmp = File(dir.path + ".tmp")
                tmp.deleteRecursively()
                tmp.mkdirs()
                download(url, tmp)
                // The old material is deleted only once the whole download and unzip succeeded.
                dir.deleteRecursively()
                if (!tmp.renameTo(dir)) throw IOException("rename failed")
                // url was read from sourceInfo, so sourceInfo is non-null here.
                DefaultPrefer().setString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name, sourceInfo.md5)
                post(3, 100)
            } catch (e: Exception) {
                // Any failure posts status 2, and the temporary folder stays until the next
                // attempt clears it.
                post(2, 0)
            }
        }
    }

    private fun download(url: String, into: File) {
        // The response is closed when this block ends, even on error.
        RequestParams.CLIENT.newCall(Request.Builder().url(HostSetting.apply(url)).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP " + resp.code)
            val body = resp.body!!
            // This is -1 when the server sends no length; progress then stays 0.
            val total = body.contentLength()
            val zip = File(into, "material.zip")
            zip.outputStream().use { out ->
                body.byteStream().use { input ->
                    val buf = ByteArray(8192)
                    var done = 0L
                    var last = -1
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // With 200000 bytes in total and 50000 done, progress is 25.
                        val progress = if (total > 0) (done * 100 / total).toInt() else 0
                        // Posts only when the percentage changes, so at most 101 progress events
                        // per download.
                        if (progress != last) post(1, progress)
                        last = progress
                    }
                }
            }
            // Entries are flattened to their file names: the material is one folder of files.
            ZipInputStream(zip.inputStream()).use { zin ->
                var entry = zin.nextEntry
                while (entry != null) {
                    // Two entries with the same file name end as one file, the later one kept.
                    if (!entry.isDirectory) File(into, File(entry.name).name).outputStream().use { zin.copyTo(it) }
                    entry = zin.nextEntry
                }
            }
            // Only the unpacked files remain in the folder that gets renamed.
            zip.delete()
        }
    }

    private fun post(status: Int, progress: Int) {
        ObserverManager.Holder.instance.eventBus.post(
            EMMaterialResDownloadStatusEvent(EMMaterialResDownloadStatusEvent.Status(status, progress))
        )
    }

    companion object {
        private val instance = EMMaterialResourcesDownloadUnzipManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getResourceDir(): String = File(AppDelegate.getAppContext().filesDir, "tent_material").path
    }
}
