package com.prilaria.manager.filescanner.other;

import android.app.Application;
import android.content.Context;

import com.prilaria.manager.filescanner.Appdata;

import java.io.File;

/**
 * The application. Reset in the settings clears its stored data through clearApplicationData.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Deletes everything in the app's data folder but its native libraries. The settings are also
     * cleared in memory, where SharedPreferences keeps them after their file is gone.
     */
    public void clearApplicationData(Context context) {
        context.getSharedPreferences(Appdata.MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        File appDir = new File(context.getApplicationInfo().dataDir);
        String[] children = appDir.list();
        if (children != null) {
            for (String child : children) {
                if (!child.equals("lib")) {
                    deleteDir(new File(appDir, child));
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        String[] children = dir.list();
        if (children != null) {
            for (String child : children) {
                deleteDir(new File(dir, child));
            }
        }
        return dir.delete();
    }
}
