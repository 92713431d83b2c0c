package com.prilaria.manager.filescanner.other;

import com.prilaria.manager.filescanner.model.GSFile;

import java.util.ArrayList;

/**
 * Every document found by the last scan, shared by the folder and file lists.
 */
public class MusicPreferance {
    public static ArrayList<GSFile> arrayListAllFiles = new ArrayList<>();
}
