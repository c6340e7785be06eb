// Stand-in for the drama SDK: JSONObject helpers that swallow JSONException.
package com.bytedance.sdk.djx.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    public static JSONObject build() {
        return new JSONObject();
    }

    public static void putLong(JSONObject jo, String key, long value) {
        putObject(jo, key, value);
    }

    public static void putInt(JSONObject jo, String key, int value) {
        putObject(jo, key, value);
    }

    public static void putObject(JSONObject jo, String key, Object value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            LG.e("JSON", "put " + key, e);
        }
    }
}
