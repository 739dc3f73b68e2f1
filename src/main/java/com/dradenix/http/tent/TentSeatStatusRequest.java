/*
 * Requests tent/seatStatus with a tentId that picks the seat action; the answer is the seat list
 * in TentSeatsInfoResp.
 */
package com.dradenix.http.tent;

import com.dradenix.http.tent.bean.TentSeatsInfoResp;
import com.dradenix.http.msg.MJMsgBaseRequest;

public class TentSeatStatusRequest extends MJMsgBaseRequest<TentSeatsInfoResp> {
    private static final String PATH = "tent/seatStatus";

    public TentSeatStatusRequest(String tentId) {
        super(PATH);
        // "-1" leaves the tent, "-2" takes any empty seat, a seat number takes that seat.
        addKeyValue("tentId", tentId);
    }
}
