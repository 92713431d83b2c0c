/*
 * Holds one document's media store fields as plain mutable values filled through setters. id and
 * mimeType can be set but have no getter, so only the other five fields can be read back.
 */
package com.prilaria.manager.filescanner.model;

/**
 * One document found in the media store.
 */
public class GSFile {
    private int id;
    private String title;
    private String display_name;
    private String path;
    private String mimeType;
    /**
     * A long, so sizes above 2 GB still fit.
     */
    private long size;
    private long date_added;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }
}
