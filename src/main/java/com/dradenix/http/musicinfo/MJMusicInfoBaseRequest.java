package com.dradenix.http.musicinfo;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import g.a.u0.b0.e;
import g.a.u0.l_2;

/**
 * Uses the same method type and host as the message requests.
 */
public abstract class MJMusicInfoBaseRequest<M extends MJBaseRespRc> extends l_2<M> {
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    @Override
    public g.a.u0.b0.c method() {
        return new e(new g.a.u0.z.a());
    }

    public MJMusicInfoBaseRequest(String path) {
        super(HOST + "/" + path);
    }
}
