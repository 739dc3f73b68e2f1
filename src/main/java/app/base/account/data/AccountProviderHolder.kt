/*
 * Keeps a single AccountProvider, created when this object is first accessed.
 */
package app.base.account.data

import com.dradenix.account.data.AccountProvider

object AccountProviderHolder {
    val holder = AccountProvider()
}
