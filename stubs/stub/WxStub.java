/*
 * Stand-in for WeChat's sign-in token service (/sns/oauth2/...), for this machine only: it issues
 * tokens for a sign-in code and refreshes a refresh token it issued; anything else gets an errcode.
 * State in memory. ApiStub mounts it at "/sns/".
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxStub implements HttpHandler {
    /** refresh token -> {appid, openid} */
    private final Map<String, String[]> refreshTokens = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String appId = q.getOrDefault("appid", "");
        Map<String, Object> answer;
        if (path.endsWith("/oauth2/access_token")) {
            String code = q.getOrDefault("code", "");
            // Unlike WeChat, which needs the app secret and accepts a code only once, this check
            // takes any non-empty appid and code, ignores the secret, and accepts the same code
            // again.
            if (appId.isEmpty() || code.isEmpty()) {
                answer = error(40029, "invalid code");
            } else {
                String openId = "o" + UUID.nameUUIDFromBytes((appId + ":" + code).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                String refreshToken = token();
                refreshTokens.put(refreshToken, new String[]{appId, openId});
                answer = tokens(refreshToken, openId);
            }
        } else if (path.endsWith("/oauth2/refresh_token")) {
            String refreshToken = q.getOrDefault("refresh_token", "");
            // Refresh tokens here never expire, while WeChat's last 30 days.
            String[] issued = refreshTokens.get(refreshToken);
            if (!"refresh_token".equals(q.get("grant_type")) || issued == null || !issued[0].equals(appId)) {
                answer = error(40030, "invalid refresh_token");
            } else {
                answer = tokens(refreshToken, issued[1]);
            }
        } else {
            answer = error(40066, "invalid url");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> tokens(String refreshToken, String openId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token());
        m.put("expires_in", 7200);
        m.put("refresh_token", refreshToken);
        m.put("openid", openId);
        m.put("scope", "snsapi_userinfo");
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
