package com.meldemex.qpgdj.util;

import android.text.TextUtils;

import com.meldemex.qpgdj.utils.LocalDataConfigImpl;

public class AppUtils {
    /** Logged in means a login token is stored. */
    public static boolean dkisLogin() {
        // A missing token and an empty token both mean logged out; init must have run first.
        return !TextUtils.isEmpty(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }
}
