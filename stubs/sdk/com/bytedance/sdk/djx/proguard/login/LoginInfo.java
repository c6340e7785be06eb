// Stand-in for the drama SDK: whether a user logged in through the service (kept in preferences).
package com.bytedance.sdk.djx.proguard.login;

import android.text.TextUtils;

import com.bytedance.sdk.djx.utils.SPUtils;

public class LoginInfo {
    private final SPUtils prefs = SPUtils.getInstance("djxsdk_login");

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(prefs.getString("uid"));
    }

    public void save(String userId) {
        prefs.put("uid", userId);
    }

    public void clear() {
        prefs.remove("uid");
    }
}
