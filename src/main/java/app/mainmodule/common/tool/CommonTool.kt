/*
 * Returns true only when the path names an existing directory; a path to a plain file gives false.
 */
package app.mainmodule.common.tool

import java.io.File

object CommonTool {
    fun isDirExists(path: String): Boolean = File(path).isDirectory
}
