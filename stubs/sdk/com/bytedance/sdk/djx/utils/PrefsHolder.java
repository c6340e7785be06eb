// Stand-in for the drama SDK: the preferences that hold the cached token.
package com.bytedance.sdk.djx.utils;

public class PrefsHolder {
    public static SPUtils getPrefs() {
        return SPUtils.getInstance("djxsdk_token");
    }
}
