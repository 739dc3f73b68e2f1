/*
 * Room entity for hx_user_table and also the user object carried in answers; it is Serializable so
 * it can be passed whole.
 */
package com.dradenix.http.usercenter.resp;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A tent user. status 1 means the user sits in tent seatNum. face, sign, sourceId, sourceName and
 * albumId came with database versions 2 and 3, so they are nullable.
 */
@Entity(tableName = "hx_user_table")
public class HxUserInfo implements Serializable {
    /**
     * Room needs a non-null key, hence the empty default.
     */
    @PrimaryKey
    @NonNull
    public String name = "";
    public String hx;
    public String nick;
    public String snsId;
    public int sex;
    public int status;
    public int seatNum;
    public String face;
    public String sign;
    public String sourceId;
    public String sourceName;
    public String albumId;
    // "online" or "offline", set from the seat list
    @Ignore
    public String hxUserStatus;
}
