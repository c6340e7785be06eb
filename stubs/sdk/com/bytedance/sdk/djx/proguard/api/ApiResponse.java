// Stand-in for the drama SDK: the {code, msg, requestId, data} reply of a djx/* request; code 1 is success.
package com.bytedance.sdk.djx.proguard.api;

import com.bytedance.sdk.djx.model.DJXError;

public class ApiResponse<T> {
    public int code;
    public String msg;
    public String requestId;
    public T data;

    public T getData() {
        return data;
    }

    public String getRequestId() {
        return requestId;
    }

    public DJXError getError() {
        if (code == 1) return null;
        DJXError error = DJXError.build(code, msg);
        error.requestId = requestId;
        return error;
    }
}
