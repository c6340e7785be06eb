// Stand-in for the drama SDK: what the drama player widget is built for.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;

public class DJXWidgetDramaDetailParams {
    public final DJXDrama drama;
    public final DJXDramaEnterFrom enterFrom;
    public final DJXDramaDetailConfig config;

    private DJXWidgetDramaDetailParams(DJXDrama drama, DJXDramaEnterFrom enterFrom, DJXDramaDetailConfig config) {
        this.drama = drama;
        this.enterFrom = enterFrom;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(DJXDrama drama, DJXDramaEnterFrom enterFrom, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(drama, enterFrom, config);
    }

    public enum DJXDramaEnterFrom {
        DEFAULT
    }
}
