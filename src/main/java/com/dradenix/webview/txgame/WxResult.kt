package com.dradenix.webview.txgame

/** WeChat's token answer; errcode is set only on failure. */
class WxResult(var errcode: Int = 0, var access_token: String = "", var openid: String = "")
