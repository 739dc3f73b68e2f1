/*
 * Receives the index of the selected item; a lambda can implement it.
 */
package app.mainmodule.wheel.listener

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
