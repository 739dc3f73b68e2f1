/*
 * Hands out the app's WeChat app id, and as a static method Java can call it too.
 */
package app.main.share.config

object ShareConfig {
    // Placeholder: the app's own WeChat app id goes here.
    private const val WX_APP_ID = "wx0000000000000000"

    @JvmStatic
    fun appId(): String = WX_APP_ID
}
