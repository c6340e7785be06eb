// Stand-in for the drama SDK: main-thread view of the SDK's HTTP manager (net.HttpManager does the work).
package com.bytedance.sdk.djx.proguard.http;

import android.os.Handler;

public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return com.bytedance.sdk.djx.proguard.net.HttpManager.getInstance().getMainHandler();
    }
}
