package com.dradenix.http.msg;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import g.a.u0.b0.e;
import g.a.u0.l_2;

public abstract class MJMsgBaseRequest<M extends MJBaseRespRc> extends l_2<M> {
    /**
     * Shared with the music-info requests. Paths are joined after a slash.
     */
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    @Override
    public g.a.u0.b0.c method() {
        // Each call builds a new method object rather than reusing one.
        return new e(new g.a.u0.z.a());
    }

    public MJMsgBaseRequest(String path) {
        super(HOST + "/" + path);
    }
}
