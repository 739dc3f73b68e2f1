package com.dradenix.http.musicinfo;

import com.dradenix.http.method.POST_FB;

import g.a.u0.m_2;

/**
 * Same host as the plain music requests, but bodies go through POST_FB with an encryption helper,
 * so URLs are signed.
 */
public abstract class MJMusicInfoBaseFBRequest extends m_2 {
    private static final String HOST = "https://emapi.weatherapp.example/em-server";

    public MJMusicInfoBaseFBRequest(String path) {
        super(HOST + "/" + path);
    }

    @Override
    public g.a.u0.b0.c method() {
        return new POST_FB(new g.a.u0.z.a());
    }
}
