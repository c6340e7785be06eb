// Stand-in for the drama SDK: named SharedPreferences of the context given to init.
package com.bytedance.sdk.djx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.djx.core.DevInfo;

public class SPUtils {
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    // Looked up on each use, so an instance made before init (or kept across inits) reads the current context.
    private SharedPreferences sp() {
        return DevInfo.sContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
