/*
 * Holds the signed-in user's tent user and last seat, shared through instance. It also sends
 * interactions to other users.
 */
package com.dradenix.mjemotion.huanxin

import com.dradenix.http.msg.MsgListRequest
import com.dradenix.http.msg.callback.MsgCallBack
import com.dradenix.http.usercenter.resp.HxUserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The signed-in user's place in the camp.
 */
class TentInfoManager {
    // the user's own tent user; status 1 means seated in seatNum
    var userInfo: HxUserInfo? = null

    // the seat the user last took
    var currentSeat = 0

    /**
     * Reads currentSeat as it stands.
     */
    val lastSeatNum: Int
        get() = currentSeat

    /**
     * The user's seat as text, or "" without a tent.
     */
    fun getTentId(): String {
        val info = userInfo
        // Any status but 1, or no user, gives "".
        return if (info != null && info.status == 1) info.seatNum.toString() else ""
    }

    fun logoutEmAccount() {
        userInfo = null
    }

    /**
     * Sends a pat, hug or heart to toSnsId as a message (action type 1), in answer to message msgId.
     */
    fun sendInteractionMessage(toSnsId: String, tag: ServerInteractionTag, fromName: String, msgId: String, callback: MsgCallBack) {
        // Each call starts its own scope, and the callback is invoked on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            // toSnsId must be numeric; toLong throws otherwise.
            val resp = MsgListRequest(1, toSnsId.toLong(), fromName, tag.getTag(), 0, 0, msgId).executeSync()
            // A null response also goes to onFail.
            if (resp != null && resp.OK()) callback.onSuccess(resp) else callback.onFail(resp)
        }
    }

    companion object {
        val instance = TentInfoManager()
    }
}
