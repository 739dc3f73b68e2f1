package g.a.u0.b0;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;
import com.google.gson.JsonObject;

import g.a.u0.u;
import g.a.u0.z.b;

import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the key/value pairs as a JSON body, with the common fields under "common". Signed and
 * headed like POST_FB.
 */
public class e implements c {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final b encryptParamsImpl;

    public e(b encryptParamsImpl) {
        this.encryptParamsImpl = encryptParamsImpl;
    }

    @Override
    public Request request(u requestParams) {
        requestParams.a();
        JsonObject json = requestParams.params.deepCopy();
        json.add("common", requestParams.b);
        String body = json.toString();
        HttpUrl.Builder url = HttpUrl.get(requestParams.j).newBuilder();
        if (encryptParamsImpl != null) {
            // the same salt as POST_FB, appended to the body bytes
            EncryptInfo info = encryptParamsImpl.b((body + "SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
            url.addQueryParameter(info.key, info.value);
        }
        Request.Builder builder = new Request.Builder().url(url.build())
                .post(RequestBody.create(body.getBytes(StandardCharsets.UTF_8), JSON))
                .addHeader("xtkplatform", "Android");
        if (requestParams.h != null && !TextUtils.isEmpty(requestParams.h.em_token)) {
            builder.addHeader("em-token", requestParams.h.em_token);
        }
        return builder.build();
    }
}
