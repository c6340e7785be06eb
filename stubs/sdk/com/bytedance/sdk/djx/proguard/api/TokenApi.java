// Stand-in for the drama SDK: POST djx/token with the common params and the given ones.
package com.bytedance.sdk.djx.proguard.api;

import com.bytedance.sdk.djx.proguard.net.HttpManager;

import java.util.Map;

public class TokenApi {
    public static void request(Map<String, String> params, ApiCallback<TokenResponse> callback) {
        Map<String, String> form = HttpManager.getCommonParams();
        form.putAll(params);
        HttpManager.api("/token", form, TokenResponse.class, callback);
    }
}
