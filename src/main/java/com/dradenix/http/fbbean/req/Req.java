/*
 * Top-level request table. The writer builds Common and the param table first, then calls
 * startReq, the add methods, endReq and finishReqBuffer. A reader starts from getRootAsReq on the
 * finished bytes.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Root table of a FlatBuffers request: common (slot 0), then the param union (type slot 1, table slot 2).
 */
public final class Req extends Table {
    public static Req getRootAsReq(ByteBuffer byteBuffer) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        Req req = new Req();
        // The first four bytes hold the root table's offset from the buffer position: with
        // position 0 and a stored 12, the root table starts at byte 12.
        req.__reset(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
        return req;
    }

    public Common common() { int o = __offset(4); return o != 0 ? new Common().__assign(__indirect(o + bb_pos), bb) : null; }
    public byte paramType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
    /**
     * paramType says which table to pass, and type 1 takes a Page. With no type slot written,
     * paramType reads as 0.
     */
    public Table param(Table table) { int o = __offset(8); return o != 0 ? __union(table, o + bb_pos) : null; }

    public static void startReq(FlatBufferBuilder builder) { builder.startTable(3); }
    public static void addCommon(FlatBufferBuilder builder, int commonOffset) { builder.addOffset(0, commonOffset, 0); }
    public static void addParamType(FlatBufferBuilder builder, byte paramType) { builder.addByte(1, paramType, 0); }
    public static void addParam(FlatBufferBuilder builder, int paramOffset) { builder.addOffset(2, paramOffset, 0); }
    public static int endReq(FlatBufferBuilder builder) { return builder.endTable(); }
    public static void finishReqBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
