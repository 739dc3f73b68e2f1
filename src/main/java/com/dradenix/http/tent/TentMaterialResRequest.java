/*
 * Requests tent/material with an md5 for the server to compare with its own material; the answer
 * comes as EMMaterialResResp.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.EMMaterialResResp;
import com.dradenix.http.msg.MJMsgBaseRequest;

public class TentMaterialResRequest extends MJMsgBaseRequest<EMMaterialResResp> {
    private static final String PATH = "tent/material";

    public TentMaterialResRequest(String md5) {
        super(PATH);
        addKeyValue("md5", md5);
    }
}
