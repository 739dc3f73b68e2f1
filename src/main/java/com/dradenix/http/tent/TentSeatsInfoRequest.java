/*
 * Requests tent/seats for one camp page; MainSceneFragment posts the answer to its seat observer.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentSeatsInfoResp;
import com.dradenix.http.msg.MJMsgBaseRequest;

public class TentSeatsInfoRequest extends MJMsgBaseRequest<TentSeatsInfoResp> {
    private static final String PATH = "tent/seats";

    public TentSeatsInfoRequest(int page) {
        super(PATH);
        addKeyValue("page", page);
    }
}
