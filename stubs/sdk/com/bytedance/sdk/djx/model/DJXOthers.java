// Stand-in for the drama SDK: extra facts about a successful request.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public String requestId;
    public int total;

    public DJXOthers setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
