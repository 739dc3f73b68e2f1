/*
 * Lets RequestParams send every request to another server named by a system property, while
 * keeping each URL's path and query.
 */
package com.dradenix.requestcore;

import okhttp3.HttpUrl;

/**
 * The system property mj.api.host ("http://127.0.0.1:18080") points every request at another
 * server: it replaces the URL's scheme, host and port. Unset, URLs are used as they are.
 */
public final class HostSetting {
    private HostSetting() {
    }

    public static String apply(String url) {
        String host = System.getProperty("mj.api.host");
        HttpUrl target = host == null ? null : HttpUrl.parse(host);
        HttpUrl parsed = HttpUrl.parse(url);
        // A missing or malformed property, or a malformed URL, returns the URL unchanged rather
        // than failing.
        if (target == null || parsed == null) {
            return url;
        }
        // A property without a port gets its scheme's default port, for example 80 for http.
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
