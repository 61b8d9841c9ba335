package com.dorrevia.kehuhua.bean;

/**
 * A file picked from the phone for upload: its absolute path and the name shown for it.
 */
public class LocalFile {

    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
