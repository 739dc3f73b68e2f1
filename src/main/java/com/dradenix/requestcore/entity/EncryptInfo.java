/*
 * Holds the query parameter that POST_JSON adds from an EncryptParams result.
 */
package com.dradenix.requestcore.entity;

/**
 * A signature, added to the URL as the query parameter key=value.
 */
public class EncryptInfo {
    public String key;
    public String value;

    public EncryptInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
