/*
 * Common base for the app's fragments; it adds nothing to Fragment itself.
 */
package lib.core.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
