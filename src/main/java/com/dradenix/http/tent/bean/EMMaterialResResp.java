/*
 * Answer of tent/material: whether the material changed, plus the url and md5 of the server's
 * material.
 */
package com.dradenix.http.tent.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class EMMaterialResResp extends MJBaseRespRc {
    public DataDTO data;

    public static class DataDTO {
        // 1 when the server's material differs from the md5 that was sent
        public int isUpdate;
        public SourceInfo sourceInfo;
    }

    public static class SourceInfo {
        public String url;
        public String md5;
    }
}
