/*
 * Base of FlatBuffers calls. A subclass supplies the builder, the param type and the offset of its
 * finished param table; these are only stored in RequestParams. executeSync then sends them
 * through method() and reads the reply bytes as an Rsp root.
 */
package g.a.u0;

import com.dradenix.http.fbbean.rsp.Rsp;
import com.google.flatbuffers.FlatBufferBuilder;

import g.a.u0.b0.RequestMethod;

import java.nio.ByteBuffer;

/**
 * A FlatBuffers request: the subclass builds its param table in the builder; method() writes the
 * Req around it. The answer is an Rsp buffer.
 */
public abstract class FBRequest {
    private final RequestParams params;

    public FBRequest(String url) {
        params = new RequestParams(url);
    }

    public void setParamType(byte paramType) {
        params.paramType = paramType;
    }

    public void setFbBuilder(FlatBufferBuilder builder) {
        params.fbBuilder = builder;
    }

    public void setFBParams(int paramOffset) {
        params.paramOffset = paramOffset;
    }

    public abstract RequestMethod method();

    // The answer, or null when the call fails or the body is too short to hold a root.
    public Rsp executeSync() {
        // OkHttp's execute blocks until the reply arrives, so this must run off the main thread.
        byte[] body = params.send(method());
        try {
            return body == null ? null : Rsp.getRootAsRsp(ByteBuffer.wrap(body));
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
