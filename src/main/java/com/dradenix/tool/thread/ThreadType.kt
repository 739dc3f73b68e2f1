/*
 * Task kinds; TaskExecutor names its worker "task-" plus the lowercased constant, for example
 * "task-event".
 */
package com.dradenix.tool.thread

enum class ThreadType {
    EVENT
}
