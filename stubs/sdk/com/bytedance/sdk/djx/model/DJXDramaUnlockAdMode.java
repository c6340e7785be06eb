// Stand-in for the drama SDK: how a locked episode is unlocked by an ad.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON, MODE_SPECIFIC
}
