/*
 * Reads an answer's status table, and builds one from a code and a desc string offset that was
 * made beforehand.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * The status of a FlatBuffers answer: code (slot 0; 0 is success) and desc (slot 1).
 */
public final class BaseRsp extends Table {
    public BaseRsp __assign(int offset, ByteBuffer byteBuffer) {
        __reset(offset, byteBuffer);
        return this;
    }

    /**
     * An absent code reads as 0, so a status with no code looks like success.
     */
    public int code() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
    public String desc() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

    public static int createBaseRsp(FlatBufferBuilder builder, int code, int descOffset) {
        builder.startTable(2);
        builder.addOffset(1, descOffset, 0);
        builder.addInt(0, code, 0);
        return builder.endTable();
    }
}
