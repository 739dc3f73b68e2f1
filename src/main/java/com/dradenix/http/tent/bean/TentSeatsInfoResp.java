/*
 * Answer shared by tent/seats and tent/seatStatus: a list of seats, each with its number, online
 * flag, style and user.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.http.usercenter.resp.HxUserInfo;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * The seats of one camp page, and the asking user's own tent (person). A bind answers with the
 * seat it took in emptyTendId.
 */
public class TentSeatsInfoResp extends MJBaseRespRc {
    public DataDTO data;

    public static class DataDTO {
        public List<Seat> seats;
        public HxUserInfo person;
        public int emptyTendId;
    }

    public static class Seat {
        public int seatNum;
        public boolean online;
        // the style id the tent shows
        public String tentInfo;
        public HxUserInfo tentUser;
    }
}
