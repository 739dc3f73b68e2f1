/*
 * Answer of tent/config, carrying a tentId and a tentInfo in data.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class TentConfigInfoResp extends MJBaseRespRc {
    public DataDTO data;

    public static class DataDTO {
        // the user's own seat, and the style it shows
        public String tentId;
        public String tentInfo;
    }
}
