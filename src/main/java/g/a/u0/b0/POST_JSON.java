/*
 * Builds the HTTP POST for a JsonRequest. It fills the common fields and merges them into a copy
 * of the request's params. It then signs the exact body text plus a salt, and adds the platform
 * header and, when present, the token header.
 */
package g.a.u0.b0;

import android.text.TextUtils;

import com.dradenix.requestcore.entity.EncryptInfo;
import com.google.gson.JsonObject;

import g.a.u0.RequestParams;
import g.a.u0.z.EncryptParams;

import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the key/value pairs as a JSON body, with the common fields under "common". Signed and
 * headed like POST_FB.
 */
public class POST_JSON implements RequestMethod {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * May be null, and then no signature parameter is added.
     */
    private final EncryptParams encryptParamsImpl;

    public POST_JSON(EncryptParams encryptParamsImpl) {
        this.encryptParamsImpl = encryptParamsImpl;
    }

    @Override
    public Request request(RequestParams requestParams) {
        // Must come first, because common and header are null until it runs.
        requestParams.fillCommon();
        // A copy, so adding "common" leaves the request's params untouched; a param the subclass
        // itself named "common" is overwritten.
        JsonObject json = requestParams.params.deepCopy();
        json.add("common", requestParams.common);
        // The signed text and the posted bytes come from this one string, so any change to the
        // body after this line would have to be signed again.
        String body = json.toString();
        HttpUrl.Builder url = HttpUrl.get(requestParams.url).newBuilder();
        if (encryptParamsImpl != null) {
            // the same salt as POST_FB, appended to the body bytes
            EncryptInfo info = encryptParamsImpl.encrypt((body + "SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
            // Appended to any query the URL already has, after HostSetting's host change.
            url.addQueryParameter(info.key, info.value);
        }
        Request.Builder builder = new Request.Builder().url(url.build())
                .post(RequestBody.create(body.getBytes(StandardCharsets.UTF_8), JSON))
                .addHeader("xtkplatform", "Android");
        // A missing header or an empty token sends no em-token header.
        if (requestParams.header != null && !TextUtils.isEmpty(requestParams.header.em_token)) {
            builder.addHeader("em-token", requestParams.header.em_token);
        }
        return builder.build();
    }
}
