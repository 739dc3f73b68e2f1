/*
 * Carries one request from its JsonRequest or FBRequest to the HTTP call. The constructor
 * redirects the URL through HostSetting, and the request fills params or the FlatBuffers fields.
 * send then hands this object to a RequestMethod, which builds the Request. POST_JSON calls
 * fillCommon before reading common and header; until then both are null. fillCommon rebuilds both
 * on every call, so they reflect the account and the device at send time. All requests share one
 * OkHttpClient.
 */
package g.a.u0;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.requestcore.HostSetting;
import com.dradenix.requestcore.entity.MJHeader;
import com.dradenix.tool.AppDelegate;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.JsonObject;

import g.a.u0.b0.RequestMethod;

import java.util.Locale;

import lib.core.util.log.AppLog;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A request's parameters: its URL, the key/value pairs (JSON requests) or the FlatBuffers builder,
 * param type and offset (FlatBuffers requests), and the common fields and header that fillCommon() fills.
 */
public class RequestParams {
    // the one HTTP client of the app
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public String url;
    /**
     * Null until fillCommon runs; it is replaced with a new object on every call.
     */
    public JsonObject common;
    /**
     * Starts empty, so a JSON request that adds no keys posts only the common fields.
     */
    public JsonObject params = new JsonObject();
    public FlatBufferBuilder fbBuilder;
    public byte paramType;
    /**
     * Offset, inside fbBuilder, of the param table the subclass finished.
     */
    public int paramOffset;
    public MJHeader header;

    public RequestParams(String url) {
        // The host setting is read once, here, so changing the property later does not move a
        // request that already exists.
        this.url = HostSetting.apply(url);
    }

    // Fills the common fields from the device, the app's package and the account, and the header.
    public void fillCommon() {
        Context context = AppDelegate.getAppContext();
        PackageManager manager = context.getPackageManager();
        // A new ProcessPrefer reads the session values as stored right now, so a login or logout
        // is seen by the very next request.
        ProcessPrefer prefer = new ProcessPrefer();
        String snsId = prefer.getSnsId();
        common = new JsonObject();
        put("session_id", prefer.getString(ProcessPrefer.KeyConstant.SESSION_ID, ""));
        put("token", prefer.getAccessToken());
        put("snsid", snsId);
        put("package_name", context.getPackageName());
        // the store that installed the app stands for its channel
        String channel = manager.getInstallerPackageName(context.getPackageName());
        // Both keys get the same installer name. It is null when no store installed the app, and
        // put then writes an empty string.
        put("instl_pid", channel);
        put("pid", channel);
        put("language", Locale.getDefault().toString());
        put("platform", "Android");
        // The device's ANDROID_ID from secure settings.
        put("identifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        put("device", Build.MODEL);
        put("os_version", Build.VERSION.RELEASE);
        put("brand", Build.BRAND);
        // With no active network, net is written as an empty string; otherwise it is the type
        // name, such as WIFI or MOBILE.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        put("net", network == null ? null : network.getTypeName());
        // Stays 0 when the package lookup fails.
        long installTime = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            installTime = info.firstInstallTime;
            // version code 0: the build gave none, so app_version stays out
            if (PackageInfoCompat.getLongVersionCode(info) > 0) {
                common.addProperty("app_version", PackageInfoCompat.getLongVersionCode(info));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        common.addProperty("installTime", installTime);
        // Only a numeric sns id fills uid: "12345" gives 12345, while an empty or non-numeric id
        // leaves 0.
        long uid = 0;
        try {
            uid = Long.parseLong(snsId);
        } catch (NumberFormatException ignored) {
        }
        common.addProperty("uid", uid);
        // city_id and vip are always sent with these fixed values.
        common.addProperty("city_id", 0L);
        common.addProperty("vip", false);
        // The header token is read from preferences again; POST_JSON adds it only when it is not
        // empty.
        header = new MJHeader(prefer.getAccessToken());
    }

    private void put(String key, String value) {
        // Gson's addProperty would keep a null as JSON null; writing "" instead means every string
        // field is always present as a string.
        common.addProperty(key, value == null ? "" : value);
    }

    // The answer's body, or null when there is no answer or an HTTP error.
    byte[] send(RequestMethod method) {
        // method.request builds the Request from this object, and execute blocks until the reply
        // arrives. try-with-resources closes the response on every path.
        try (Response response = CLIENT.newCall(method.request(this)).execute()) {
            // A non-2xx status returns null, just as a thrown exception does.
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            AppLog.d("request", url + " failed: " + e);
            return null;
        }
    }
}
