// Stand-in for the Pangle ad SDK: init takes the config; start reports success on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
    }

    /**
     * Never calls fail, unlike Pangle.
     */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }
}
