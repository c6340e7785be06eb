// Stand-in for the drama SDK: result of changing the recommendation switch.
package com.bytedance.sdk.djx;

public interface IDJXRecSwitchCallback {
    void onResult(boolean ok, int code, String msg);
}
