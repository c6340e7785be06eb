// Stand-in for the drama SDK: POST djx/user/rec_switch to turn recommendations on or off.
package com.bytedance.sdk.djx.proguard.api;

import com.bytedance.sdk.djx.proguard.net.HttpManager;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class RecSwitchApi {
    public static void request(boolean enable, ApiCallback<ApiResponse<Object>> callback) {
        Map<String, String> form = HttpManager.getCommonParams();
        form.put("enable", String.valueOf(enable));
        HttpManager.api("/user/rec_switch", form, new TypeToken<ApiResponse<Object>>() {}.getType(), callback);
    }
}
