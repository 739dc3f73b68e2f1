/*
 * Holds the token that POST_JSON sends only when it is not empty.
 */
package com.dradenix.requestcore.entity;

public class MJHeader {
    // the account's access token, sent as the em-token header
    public String em_token;

    public MJHeader(String emToken) {
        this.em_token = emToken;
    }
}
