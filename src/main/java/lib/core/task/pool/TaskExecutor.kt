/*
 * All tasks share one worker thread. Before running each task, that thread takes the name and
 * priority passed for it.
 */
package lib.core.task.pool

import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import java.util.concurrent.Executors

/**
 * Runs background tasks one after another, so events are reported in the order they happen.
 */
object TaskExecutor {
    /**
     * A single thread, created on the first execute and kept; tasks wait in the order they were
     * submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable, type: ThreadType, priority: ThreadPriority) {
        executor.execute {
            // Set again before every task, because the one reused thread would otherwise keep the
            // previous task's name and priority.
            Thread.currentThread().name = "task-${type.name.lowercase()}"
            Thread.currentThread().priority = priority.value
            task.run()
        }
    }
}
