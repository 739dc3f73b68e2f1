/*
 * Gets a message request's outcome; both paths receive the MsgResp.
 */
package com.dradenix.http.msg.callback;

import com.dradenix.http.msg.bean.MsgResp;

public interface MsgCallBack {
    void onSuccess(MsgResp msg);

    void onFail(MsgResp resp);
}
