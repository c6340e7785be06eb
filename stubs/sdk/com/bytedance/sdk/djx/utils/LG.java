// Stand-in for the drama SDK: log lines (debug and warnings only when init asked for debug).
package com.bytedance.sdk.djx.utils;

import android.util.Log;

import com.bytedance.sdk.djx.core.DevInfo;

public class LG {
    private static final String TAG = "DJX";

    public static void d(String tag, String msg) {
        if (DevInfo.sDebug) Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DevInfo.sDebug) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
