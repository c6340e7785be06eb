// Stand-in for the drama SDK: what the host gave to init and the site id from the dynamic config.
package com.bytedance.sdk.djx.core;

import android.content.Context;

public class DevInfo {
    public static Context sContext;
    public static boolean sDebug;
    public static String sSiteId = "";
}
