/*
 * Reads and writes the share_data preferences file, choosing the Boolean or the String accessor by
 * runtime type.
 */
package com.meldemex.qpgdj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences whose value type follows the default (get) or the value (set): Boolean or String.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public Object getParam(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any default that is not a Boolean is cast to String, so it must be a String or null. A
        // value stored under this key with another type makes the read throw.
        return sp.getString(key, (String) defaultObject);
    }

    public void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }
}
