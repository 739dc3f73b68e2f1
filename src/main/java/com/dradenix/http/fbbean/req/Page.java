/*
 * Builds and reads the page parameter table; createPage takes the offset of a page key string made
 * beforehand, because no other object may be built while the table is open.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Req's param of type 1: the page type (slot 0) and its key (slot 1).
 */
public final class Page extends Table {
    public int pageType() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
    public String pageKey() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

    public static int createPage(FlatBufferBuilder builder, int pageType, int pageKeyOffset) {
        builder.startTable(2);
        builder.addOffset(1, pageKeyOffset, 0);
        // A pageType of 0 is not written and reads back as 0; a pageKeyOffset of 0 leaves no key,
        // which reads as null.
        builder.addInt(0, pageType, 0);
        return builder.endTable();
    }
}
