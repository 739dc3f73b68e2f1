/*
 * Message callback that ignores both success and failure, for sends whose outcome needs no
 * handling.
 */
package app.tent

import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.msg.callback.MsgCallBack

internal class SilentMsgCallBack : MsgCallBack {
    override fun onSuccess(msg: MsgResp) {

    }

    override fun onFail(resp: MsgResp?) {
    }
}
