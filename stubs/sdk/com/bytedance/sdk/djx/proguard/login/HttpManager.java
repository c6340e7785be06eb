// Stand-in for the drama SDK: login-state view of the SDK's HTTP manager (net.HttpManager does the work).
package com.bytedance.sdk.djx.proguard.login;

public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public LoginInfo getLoginInfo() {
        return com.bytedance.sdk.djx.proguard.net.HttpManager.getInstance().getLoginInfo();
    }
}
