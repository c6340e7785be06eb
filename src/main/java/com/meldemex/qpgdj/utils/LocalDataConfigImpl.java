/*
 * Each setter writes one key through its own apply, so the new value can be read at once while the
 * disk write runs in the background. Calling init again replaces the instance, possibly with
 * another file.
 */
package com.meldemex.qpgdj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store over one SharedPreferences file, opened once by init.
 */
public class LocalDataConfigImpl {
    private static LocalDataConfigImpl instance;
    private final SharedPreferences sp;

    private LocalDataConfigImpl(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        // Keeps the application context, so the stored instance holds no activity.
        instance = new LocalDataConfigImpl(context.getApplicationContext(), name);
    }

    /**
     * Returns null until init has run.
     */
    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Like every getter, this throws ClassCastException if the key was stored with another type.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key is not an error.
     */
    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
