/*
 * Builds the page request: a Page table holding pageType and pageKey becomes the FlatBuffers
 * param, with paramType 1 naming its union type.
 */
package com.dradenix.http.musicinfo;

import com.dradenix.http.fbbean.req.Page;

import com.google.flatbuffers.FlatBufferBuilder;

public class PSAudioContainerRequest extends MJMusicInfoBaseFBRequest {
    private static final String PATH = "page";

    public PSAudioContainerRequest(int pageType, String pageKey) {
        super(PATH);
        FlatBufferBuilder fbBuilder = new FlatBufferBuilder();
        setParamType((byte) 1);
        setFbBuilder(fbBuilder);
        // The pageKey string is created before createPage opens the table, as the builder
        // requires.
        setFBParams(Page.createPage(fbBuilder, pageType, fbBuilder.createString(pageKey)));
    }
}
