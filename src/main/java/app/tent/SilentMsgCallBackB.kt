/*
 * Message callback with empty success and failure handlers, so any result of the send is dropped.
 */
package app.tent

import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.msg.callback.MsgCallBack

internal class SilentMsgCallBackB : MsgCallBack {
    override fun onSuccess(msg: MsgResp) {

    }

    override fun onFail(resp: MsgResp?) {
    }
}
