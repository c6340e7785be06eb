// Stand-in for the drama SDK: fetches the dynamic config (GET djx/dynamic?client_id=...).
package com.bytedance.sdk.djx.proguard.dynamic;

import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.proguard.api.ApiCallback;
import com.bytedance.sdk.djx.proguard.api.ApiResponse;
import com.bytedance.sdk.djx.proguard.dynamicdata.DynamicData;
import com.bytedance.sdk.djx.proguard.net.HttpManager;
import com.google.gson.reflect.TypeToken;

public class DynamicLoader {
    private static String clientId;

    public static void init(Context context, String clientId) {
        DynamicLoader.clientId = clientId;
    }

    public static void update(final ApiCallback<DynamicData> callback) {
        HttpManager.api("/dynamic?client_id=" + Uri.encode(clientId), null,
                new TypeToken<ApiResponse<DynamicData>>() {}.getType(),
                new ApiCallback<ApiResponse<DynamicData>>() {
                    @Override
                    public void onApiSuccess(ApiResponse<DynamicData> resp) {
                        callback.onApiSuccess(resp.getData());
                    }

                    @Override
                    public void onApiFailure(DJXError error, ApiResponse<DynamicData> resp) {
                        callback.onApiFailure(error, resp == null ? null : resp.getData());
                    }
                });
    }
}
