/*
 * Reads and writes the shared part of a FlatBuffers request as a table of 18 slots. A writer calls
 * startCommon, then the add methods it needs, then endCommon, and passes the result to
 * Req.addCommon. Any strings must be built before startCommon. Readers reach each field through
 * the vtable of the buffer that holds the table.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * The common fields of every FlatBuffers request, slots 0..17 in the order POST_FB writes them.
 * app_version is an optional scalar: written even when 0, absent when not added.
 */
public final class Common extends Table {
    /**
     * Points this object at another table in a buffer, so one instance can be reused while
     * reading.
     */
    public Common __assign(int offset, ByteBuffer byteBuffer) {
        __reset(offset, byteBuffer);
        return this;
    }

    /**
     * Slot n sits at vtable offset 4 + 2n, so token, in slot 3, is at 10. An absent string reads
     * as null and an absent number as 0.
     */
    public String token() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
    public String snsid() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
    public String device() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
    public long installTime() { int o = __offset(30); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
    public boolean hasAppVersion() { return 0 != __offset(32); }
    public long appVersion() { int o = __offset(32); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
    public long uid() { int o = __offset(34); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

    /**
     * The field count must be greater than the highest slot used, which is 17.
     */
    public static void startCommon(FlatBufferBuilder builder) { builder.startTable(18); }
    public static void addInstlPid(FlatBufferBuilder builder, int offset) { builder.addOffset(0, offset, 0); }
    public static void addSessionId(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
    public static void addPackageName(FlatBufferBuilder builder, int offset) { builder.addOffset(2, offset, 0); }
    public static void addToken(FlatBufferBuilder builder, int offset) { builder.addOffset(3, offset, 0); }
    public static void addSnsid(FlatBufferBuilder builder, int offset) { builder.addOffset(4, offset, 0); }
    public static void addLanguage(FlatBufferBuilder builder, int offset) { builder.addOffset(5, offset, 0); }
    public static void addPlatform(FlatBufferBuilder builder, int offset) { builder.addOffset(6, offset, 0); }
    public static void addIdentifier(FlatBufferBuilder builder, int offset) { builder.addOffset(7, offset, 0); }
    public static void addDevice(FlatBufferBuilder builder, int offset) { builder.addOffset(8, offset, 0); }
    public static void addOsVersion(FlatBufferBuilder builder, int offset) { builder.addOffset(9, offset, 0); }
    public static void addBrand(FlatBufferBuilder builder, int offset) { builder.addOffset(10, offset, 0); }
    public static void addNet(FlatBufferBuilder builder, int offset) { builder.addOffset(11, offset, 0); }
    public static void addPid(FlatBufferBuilder builder, int offset) { builder.addOffset(12, offset, 0); }
    /**
     * A value equal to the default is not written unless the builder forces defaults, so uid 0
     * leaves no field and still reads back as 0.
     */
    public static void addInstallTime(FlatBufferBuilder builder, long installTime) { builder.addLong(13, installTime, 0L); }
    /**
     * Writes the value and marks its slot with no default check, so an appVersion of 0 is stored,
     * and hasAppVersion tells it apart from an absent one.
     */
    public static void addAppVersion(FlatBufferBuilder builder, long appVersion) { builder.addLong(appVersion); builder.slot(14); }
    public static void addUid(FlatBufferBuilder builder, long uid) { builder.addLong(15, uid, 0L); }
    public static void addCityId(FlatBufferBuilder builder, long cityId) { builder.addLong(16, cityId, 0L); }
    public static void addVip(FlatBufferBuilder builder, boolean vip) { builder.addBoolean(17, vip, false); }
    public static int endCommon(FlatBufferBuilder builder) { return builder.endTable(); }
}
