// Stand-in for the drama SDK: what a playback speed applies to.
package com.bytedance.sdk.djx;

public enum DJXPlaySpeedScope {
    DJX_VIDEO_SPEED_SCOPE_DRAMA
}
