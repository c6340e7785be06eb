// Stand-in for the drama SDK: the service calls (catalogue, sign string, media login).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);

    String getSignString(String secureKey, String nonce, long timestamp, Map<String, String> others);

    void login(String sign, IDJXCallback<DJXUser> callback);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
