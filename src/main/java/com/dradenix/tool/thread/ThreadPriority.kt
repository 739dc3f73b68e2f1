/*
 * Priorities that TaskExecutor sets on its worker thread before each task, given as Thread
 * priority values.
 */
package com.dradenix.tool.thread

enum class ThreadPriority(val value: Int) {
    NORMAL(Thread.NORM_PRIORITY)
}
