/*
 * Requests tent/config with type and version as parameters; the generic argument,
 * TentConfigInfoResp, is the answer type.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentConfigInfoResp;
import com.dradenix.http.msg.MJMsgBaseRequest;

public class TentConfigInfoRequest extends MJMsgBaseRequest<TentConfigInfoResp> {
    private static final String PATH = "tent/config";

    public TentConfigInfoRequest(int type, int version) {
        super(PATH);
        addKeyValue("type", type);
        addKeyValue("version", version);
    }
}
