/*
 * Base for JSON requests whose URL is a fixed host, a slash and the subclass path.
 */
package com.dradenix.http.h5;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import g.a.u0.JsonRequest;

public abstract class H5BaseRequest<M extends MJBaseRespRc> extends JsonRequest<M> {
    private static final String HOST = "https://h5.weatherapp.example";

    public H5BaseRequest(String path) {
        super(HOST + "/" + path);
    }
}
