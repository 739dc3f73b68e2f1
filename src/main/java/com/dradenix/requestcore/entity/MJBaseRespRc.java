/*
 * Base of every JsonRequest answer type; Gson fills both fields from the body.
 */
package com.dradenix.requestcore.entity;

/**
 * The status every answer carries: code 0 is success, desc says why otherwise.
 */
public class MJBaseRespRc {
    /**
     * Starts at -1, so a body with no code field parses as not OK.
     */
    public int code = -1;
    public String desc;

    public boolean OK() {
        return code == 0;
    }
}
