/*
 * Builds the userOnline request, adding the type and the source and album fields as named
 * parameters. Its reply is read only as the base response.
 */
package com.dradenix.http.msg;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class UserOnlineRequest extends MJMsgBaseRequest<MJBaseRespRc> {
    private static final String PATH = "userOnline";

    public UserOnlineRequest(int type, String sourceId, String sourceType, String sourceName, String albumId) {
        super(PATH);
        addKeyValue("type", type);
        addKeyValue("sourceId", sourceId);
        addKeyValue("sourceType", sourceType);
        addKeyValue("sourceName", sourceName);
        addKeyValue("albumId", albumId);
    }
}
