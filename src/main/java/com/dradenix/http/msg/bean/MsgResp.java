/*
 * Holds the parsed userMsg reply: the inherited base response fields plus a data block. That block
 * has current and last request times, a count and a list of message entries, each with its ids,
 * text, timestamps, read and type values and an extension.
 */
package com.dradenix.http.msg.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

public class MsgResp extends MJBaseRespRc implements Serializable {
    public DataDTO data;

    public static class DataDTO {
        public long currentTime;
        public long lastReqTime;
        public List<UmsDTO> ums;
        public long urcount;

        public static class UmsDTO {
            public String content;
            public long ctime;
            public ExtDTO ext;
            public long fromSnsId;
            public String id;
            public boolean interact;
            public int read;
            public long snsId;
            public String title;
            public int type;
            public long utime;

            /**
             * ext carries its own interact flag, separate from the entry's interact field.
             */
            public static class ExtDTO {
                public String ids;
                public boolean interact;
                public String properties;
            }
        }
    }
}
