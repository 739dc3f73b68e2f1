/*
 * Message callback whose success and failure handlers are both empty, discarding every response.
 */
package app.tent

import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.msg.callback.MsgCallBack

internal class SilentMsgCallBackD : MsgCallBack {
    override fun onSuccess(msg: MsgResp) {

    }

    override fun onFail(resp: MsgResp?) {
    }
}
