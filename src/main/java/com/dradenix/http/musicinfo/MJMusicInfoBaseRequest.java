/*
 * JSON counterpart of the FlatBuffers music-info base, with the same host. Each call to method()
 * gives a POST_JSON with a new EncryptParamsImpl.
 */
package com.dradenix.http.musicinfo;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import g.a.u0.JsonRequest;
import g.a.u0.b0.POST_JSON;
import g.a.u0.b0.RequestMethod;
import g.a.u0.z.EncryptParamsImpl;

public abstract class MJMusicInfoBaseRequest<M extends MJBaseRespRc> extends JsonRequest<M> {
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    @Override
    public RequestMethod method() {
        return new POST_JSON(new EncryptParamsImpl());
    }

    public MJMusicInfoBaseRequest(String path) {
        super(HOST + "/" + path);
    }
}
