/*
 * Requests tent/modify with a tent id and its new tentInfo; the answer carries only the base
 * status.
 */
package com.dradenix.http.tent;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.http.msg.MJMsgBaseRequest;

public class TentInfoModifyRequest extends MJMsgBaseRequest<MJBaseRespRc> {
    private static final String PATH = "tent/modify";

    public TentInfoModifyRequest(String tentId, String tentInfo) {
        super(PATH);
        addKeyValue("tentId", tentId);
        addKeyValue("tentInfo", tentInfo);
    }
}
