package com.prilaria.manager.filescanner.model;

import java.io.Serializable;

/**
 * One folder of the folder list: its title, its path ("KING007" for all documents) and how many
 * documents it holds. Serializable, as it is handed to FileViewFragment in a Bundle.
 */
public class GSFolder implements Serializable {
    private String title;
    private String path;
    private int numberOfFiles;

    public GSFolder(String title, String path, int numberOfFiles) {
        this.title = title;
        this.path = path;
        this.numberOfFiles = numberOfFiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    public void setNumberOfFiles(int numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }
}
