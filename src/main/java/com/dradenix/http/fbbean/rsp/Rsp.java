package com.dradenix.http.fbbean.rsp;

import g.j.c.a;
import g.j.c.b;
import g.j.c.c;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Root table with three fields. Slots: base 0, dataType 1, data 2. The readers look them up at 4 +
 * 2 * slot, so data is read at 8.
 */
public final class Rsp extends c {
    public static Rsp getRootAsRsp(ByteBuffer byteBuffer) {
        return getRootAsRsp(byteBuffer, new Rsp());
    }

    /**
     * Reads from the buffer's current position and forces little-endian order on the caller's
     * buffer.
     */
    public static Rsp getRootAsRsp(ByteBuffer byteBuffer, Rsp rsp) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is relative to the position: position 16 holding 8 puts the table at 24.
        return rsp.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void ValidateVersion() {
    }

    public static void addBase(b builder, int baseOffset) {
        builder.f(0, baseOffset, 0);
    }

    public static void addData(b builder, int dataOffset) {
        builder.f(2, dataOffset, 0);
    }

    public static void addDataType(b builder, byte dataType) {
        builder.a(1, dataType, 0);
    }

    /**
     * Both offsets must exist before this call. The one-byte type is added last, after the two
     * four-byte offsets.
     */
    public static int createRsp(b builder, int baseOffset, byte dataType, int dataOffset) {
        builder.o(3);
        addData(builder, dataOffset);
        addBase(builder, baseOffset);
        addDataType(builder, dataType);
        return endRsp(builder);
    }

    public static int endRsp(b builder) {
        return builder.i();
    }

    public static void finishRspBuffer(b builder, int offset) {
        builder.k(offset, false);
    }

    public static void finishSizePrefixedRspBuffer(b builder, int offset) {
        builder.k(offset, true);
    }

    public static void startRsp(b builder) {
        builder.o(3);
    }

    public Rsp __assign(int offset, ByteBuffer byteBuffer) {
        __init(offset, byteBuffer);
        return this;
    }

    public void __init(int offset, ByteBuffer byteBuffer) {
        __reset(offset, byteBuffer);
    }

    public BaseRsp base() {
        return base(new BaseRsp());
    }

    public BaseRsp base(BaseRsp baseRsp) {
        int offset = __offset(4);
        if (offset != 0) {
            return baseRsp.__assign(__indirect(offset + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Returns null when the field is absent. The passed table must be the kind that dataType
     * names.
     */
    public c data(c table) {
        int offset = __offset(8);
        if (offset != 0) {
            return __union(table, offset + this.bb_pos);
        }
        return null;
    }

    public byte dataType() {
        int offset = __offset(6);
        // An absent type reads as 0.
        return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
    }

    public static final class Vector extends a {
        public Vector __assign(int vectorOffset, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorOffset, elementSize, byteBuffer);
            return this;
        }

        public Rsp get(int index) {
            return get(new Rsp(), index);
        }

        public Rsp get(Rsp rsp, int index) {
            // Each element holds an offset that is followed to reach its Rsp table.
            return rsp.__assign(c.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
