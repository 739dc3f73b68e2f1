/*
 * Base of JSON calls. A subclass names its answer type as M and adds fields with addKeyValue.
 * executeSync then sends them through method() and parses the UTF-8 body into M with one shared,
 * thread-safe Gson.
 */
package g.a.u0;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import g.a.u0.b0.RequestMethod;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * A JSON request: the addKeyValue pairs go out through method(), the answer comes back as M.
 */
public abstract class JsonRequest<M extends MJBaseRespRc> {
    private static final Gson GSON = new Gson();
    private final RequestParams params;

    public JsonRequest(String url) {
        params = new RequestParams(url);
    }

    protected void addKeyValue(String key, Object value) {
        // Each value is stored as a Gson tree, so objects keep their nesting and null becomes JSON
        // null; adding the same key again replaces the earlier value.
        params.params.add(key, GSON.toJsonTree(value));
    }

    public abstract RequestMethod method();

    // M parsed from the answer, or null when the call fails or the body is not M.
    public M executeSync() {
        byte[] body = params.send(method());
        try {
            return body == null ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), responseType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    // The type argument given by the nearest subclass that names one.
    private Type responseType() {
        Class<?> type = getClass();
        // A subclass must extend JsonRequest, directly or through its parents, with a concrete
        // type argument. For A extends B and B extends JsonRequest<UserResp>, the loop passes A
        // and stops at B, giving UserResp.
        while (!(type.getGenericSuperclass() instanceof ParameterizedType)) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
