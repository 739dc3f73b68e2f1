/*
 * A plain holder of fields: the strings start null and user_type starts at 0.
 */
package com.dradenix.share.entity

/** A third-party sign-in: its token, the app id it was issued to, the user type and the user's id there. */
class ThirdLoginInfo {
    var access_token: String? = null
    var app_id: String? = null
    var user_type = 0
    var openid: String? = null
}
