// Stand-in for the drama SDK: result of one HTTP request (main thread); onFailure reports through onError.
package com.bytedance.sdk.djx.proguard.callback;

import com.bytedance.sdk.djx.proguard.request.BaseRequest;
import com.bytedance.sdk.djx.proguard.request.Response;

public abstract class RequestCallback<T> {
    public void onSuccess(BaseRequest request, Response<T> response) {
    }

    public void onError(BaseRequest request, int code, String message, Throwable throwable) {
    }

    public void onFailure(BaseRequest request, int code, String message, Throwable throwable) {
        onError(request, code, message, throwable);
    }

    public void onComplete(BaseRequest request) {
    }
}
