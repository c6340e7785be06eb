// Stand-in for the drama SDK: the server address, from the app's api_base_url setting plus "/djx".
package com.bytedance.sdk.djx.proguard.net;

import android.content.Context;

import com.bytedance.sdk.djx.core.DevInfo;

public class ApiHost {
    public static String getBaseUrl() {
        Context ctx = DevInfo.sContext;
        String url = ctx.getString(ctx.getResources().getIdentifier("api_base_url", "string", ctx.getPackageName()));
        if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url + "/djx";
    }
}
