// Stand-in for the drama SDK: the device id, made once at random and kept in preferences.
package com.bytedance.sdk.djx.utils;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdHelper {
    private static final SPUtils prefs = SPUtils.getInstance("djxsdk_device");

    public static synchronized String getDeviceId() {
        String did = prefs.getString("did");
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString().replace("-", "");
            prefs.put("did", did);
        }
        return did;
    }

    public static String getBdDid() {
        return getDeviceId();
    }

    public static String getSdkDid() {
        return getDeviceId();
    }
}
