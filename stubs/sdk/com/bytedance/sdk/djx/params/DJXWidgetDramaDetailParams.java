// Stand-in for the drama SDK: what the drama player widget is built for.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;

public class DJXWidgetDramaDetailParams {
    public final DJXDrama drama;
    public final DJXDramaDetailConfig config;

    private DJXWidgetDramaDetailParams(DJXDrama drama, DJXDramaDetailConfig config) {
        this.drama = drama;
        this.config = config;
    }

    /**
     * Drops enterFrom, unlike the drama SDK.
     */
    public static DJXWidgetDramaDetailParams obtain(DJXDrama drama, DJXDramaEnterFrom enterFrom, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(drama, config);
    }

    public enum DJXDramaEnterFrom {
        DEFAULT
    }
}
