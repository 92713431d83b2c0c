/*
 * Wraps one SharedPreferences file for boolean settings. getBooleanPreferences returns the stored
 * value, or the caller's default when the key is absent, and setBooleanPreferences writes through
 * apply.
 */
package com.prilaria.manager.filescanner.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilaria.manager.filescanner.Appdata;

/**
 * The app's settings, kept in the SharedPreferences file named by Appdata.MyPREFERENCES.
 */
public class SessionManager {
    private SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(Appdata.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreferences(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanPreferences(String key, boolean value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // afterwards already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
