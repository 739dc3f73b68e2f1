package g.a.u0;

import com.dradenix.http.fbbean.rsp.Rsp;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * A FlatBuffers request: the subclass builds its param table in the builder; method() writes the
 * Req around it. The answer is an Rsp buffer.
 */
public abstract class m_2 {
    private final u params;

    public m_2(String url) {
        params = new u(url);
    }

    public void setParamType(byte paramType) {
        params.g_4 = paramType;
    }

    public void setFbBuilder(FlatBufferBuilder builder) {
        params.f = builder;
    }

    public void setFBParams(int paramOffset) {
        params.e = paramOffset;
    }

    public abstract g.a.u0.b0.c method();

    // The answer, or null when the call fails or the body is too short to hold a root.
    public Rsp executeSync() {
        byte[] body = params.send(method());
        try {
            return body == null ? null : Rsp.getRootAsRsp(ByteBuffer.wrap(body));
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
