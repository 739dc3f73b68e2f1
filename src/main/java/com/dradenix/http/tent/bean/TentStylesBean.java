/*
 * One id and display name read from styles.json.
 */
package com.dradenix.http.tent.bean;

/**
 * One tent style of the material's styles.json; its picture is <id>.png in the material folder.
 */
public class TentStylesBean {
    public String id;
    public String name;
}
