// Stand-in for the drama SDK: an error code and message handed to callbacks.
package com.bytedance.sdk.djx.model;

public class DJXError {
    public int code;
    public int subCode;
    public String msg;
    public String requestId;

    public static DJXError build(int code, String msg) {
        DJXError error = new DJXError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", subCode=" + subCode + ", msg='" + msg + "', requestId='" + requestId + "'}";
    }
}
