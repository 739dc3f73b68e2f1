/*
 * Refreshes and relocates the main fragment's tent only on true; false or null does nothing.
 */
package lib.core.main

import androidx.lifecycle.Observer
import com.dradenix.mjsleep.MainFragment

class BindStatusObserver(private val fragment: MainFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) fragment.refreshAndLocateTent()
    }
}
