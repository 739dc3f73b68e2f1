/*
 * Pairs a tent id with the tentInfo it shows.
 */
package com.dradenix.http.tent.bean;

public class TentWidgetsBean {
    public String tentId;
    public String tentInfo;
}
