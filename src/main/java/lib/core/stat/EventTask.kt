/*
 * A Runnable, so TaskExecutor can record the event on its worker thread; recording here writes one
 * debug log line.
 */
package lib.core.stat

import android.os.Bundle
import com.dradenix.statistics.EVENT_TAG
import lib.core.util.log.AppLog

/**
 * Records one statistics event: its tag, type and the "key_event_params" value.
 */
class EventTask(private val tag: EVENT_TAG, private val type: Int, private val params: Bundle?) : Runnable {
    override fun run() {
        // A null bundle or a missing key logs params=null.
        AppLog.d("EventTask", "$tag type=$type params=${params?.getString("key_event_params")}")
    }
}
