/*
 * Base for music-info requests that send a FlatBuffers body: the URL is the em-server host plus
 * the path, and method() returns a POST_FB that signs the body with EncryptParamsImpl.
 */
package com.dradenix.http.musicinfo;

import com.dradenix.http.method.POST_FB;

import g.a.u0.FBRequest;
import g.a.u0.b0.RequestMethod;
import g.a.u0.z.EncryptParamsImpl;

public abstract class MJMusicInfoBaseFBRequest extends FBRequest {
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    public MJMusicInfoBaseFBRequest(String path) {
        super(HOST + "/" + path);
    }

    @Override
    public RequestMethod method() {
        return new POST_FB(new EncryptParamsImpl());
    }
}
