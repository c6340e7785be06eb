// Stand-in for the drama SDK: ad code ids of a draw (feed) widget.
package com.bytedance.sdk.djx.params;

public class DJXWidgetDrawParams {
    public int mDrawContentType;
    public String mAdCodeId;
    public String mNativeAdCodeId;

    public DJXWidgetDrawParams adCodeId(String id) {
        mAdCodeId = id;
        return this;
    }

    public DJXWidgetDrawParams nativeAdCodeId(String id) {
        mNativeAdCodeId = id;
        return this;
    }
}
