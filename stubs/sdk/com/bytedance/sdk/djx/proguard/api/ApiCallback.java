// Stand-in for the drama SDK: result of an API call (main thread); onApiSuccess/onApiFailure pass on to onSuccess/onError.
package com.bytedance.sdk.djx.proguard.api;

import com.bytedance.sdk.djx.model.DJXError;

public abstract class ApiCallback<T> {
    public void onApiSuccess(T data) {
        onSuccess(data);
    }

    public void onApiFailure(DJXError error, T data) {
        onError(error, data);
    }

    public void onSuccess(T data) {
    }

    public void onError(DJXError error, T data) {
    }
}
