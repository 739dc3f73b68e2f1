/*
 * Reads and writes a FlatBuffers response table with three fields: a BaseRsp in slot 0, a union
 * type byte in slot 1 and the union value in slot 2. Readers wrap a buffer with getRootAsRsp, then
 * call dataType() to learn which table to pass to data(). Writers call createRsp, or call
 * startRsp, the add methods and endRsp in that order, and then finish the buffer.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Rsp extends Table {
    public static Rsp getRootAsRsp(ByteBuffer byteBuffer) {
        return getRootAsRsp(byteBuffer, new Rsp());
    }

    public static Rsp getRootAsRsp(ByteBuffer byteBuffer, Rsp rsp) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Sets little-endian order on the caller's own buffer, then follows the 4-byte root offset
        // stored at the current position: an offset of 12 at position 0 puts the table at 12.
        return rsp.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void ValidateVersion() {
    }

    public static void addBase(FlatBufferBuilder builder, int baseOffset) {
        builder.addOffset(0, baseOffset, 0);
    }

    public static void addData(FlatBufferBuilder builder, int dataOffset) {
        // Slot ids map to vtable offsets as 4 + 2 × id, which is why base, dataType and data are
        // read at 4, 6 and 8.
        builder.addOffset(2, dataOffset, 0);
    }

    public static void addDataType(FlatBufferBuilder builder, byte dataType) {
        // A value equal to the default 0 is not written, and dataType() returns 0 for an absent
        // field.
        builder.addByte(1, dataType, 0);
    }

    public static int createRsp(FlatBufferBuilder builder, int baseOffset, byte dataType, int dataOffset) {
        builder.startTable(3);
        addData(builder, dataOffset);
        addBase(builder, baseOffset);
        addDataType(builder, dataType);
        return endRsp(builder);
    }

    public static int endRsp(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishRspBuffer(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }

    public static void finishSizePrefixedRspBuffer(FlatBufferBuilder builder, int offset) {
        builder.finishSizePrefixed(offset);
    }

    public static void startRsp(FlatBufferBuilder builder) {
        builder.startTable(3);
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

    public Table data(Table table) {
        int offset = __offset(8);
        if (offset != 0) {
            // The caller supplies a table of the type named by dataType(); __union points it at
            // the stored value, and an absent field gives null.
            return __union(table, offset + this.bb_pos);
        }
        return null;
    }

    public byte dataType() {
        int offset = __offset(6);
        return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorOffset, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorOffset, elementSize, byteBuffer);
            return this;
        }

        public Rsp get(int index) {
            return get(new Rsp(), index);
        }

        public Rsp get(Rsp rsp, int index) {
            // Each element is an offset, so __indirect turns it into the position of the Rsp
            // table.
            return rsp.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
