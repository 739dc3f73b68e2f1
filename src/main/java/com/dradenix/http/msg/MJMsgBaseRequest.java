/*
 * Base for message-service JSON requests: the URL is the em-server host plus the subclass path,
 * and method() returns a POST_JSON built with a fresh EncryptParamsImpl on each call.
 */
package com.dradenix.http.msg;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import g.a.u0.JsonRequest;
import g.a.u0.b0.POST_JSON;
import g.a.u0.b0.RequestMethod;
import g.a.u0.z.EncryptParamsImpl;

public abstract class MJMsgBaseRequest<M extends MJBaseRespRc> extends JsonRequest<M> {
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    @Override
    public RequestMethod method() {
        return new POST_JSON(new EncryptParamsImpl());
    }

    public MJMsgBaseRequest(String path) {
        super(HOST + "/" + path);
    }
}
