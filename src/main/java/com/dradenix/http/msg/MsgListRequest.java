/*
 * Builds the userMsg request by putting each constructor argument into the request's parameters
 * under its own name. The reply is parsed as MsgResp.
 */
package com.dradenix.http.msg;

import com.dradenix.http.msg.bean.MsgResp;

public class MsgListRequest extends MJMsgBaseRequest<MsgResp> {
    private static final String PATH = "userMsg";

    public MsgListRequest(int actionType, long toSnsId, String fromName, int type, long lastReqTime, int pageSize, String msgId) {
        super(PATH);
        addKeyValue("actionType", actionType);
        addKeyValue("toSnsId", toSnsId);
        addKeyValue("fromName", fromName);
        addKeyValue("type", type);
        addKeyValue("lastReqTime", lastReqTime);
        addKeyValue("pageSize", pageSize);
        addKeyValue("msgId", msgId);
    }
}
