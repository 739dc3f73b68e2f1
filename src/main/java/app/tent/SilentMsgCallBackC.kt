/*
 * Message callback that does nothing on success or failure; the response is never read.
 */
package app.tent

import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.msg.callback.MsgCallBack

internal class SilentMsgCallBackC : MsgCallBack {
    override fun onSuccess(msg: MsgResp) {

    }

    override fun onFail(resp: MsgResp?) {
    }
}
