// Stand-in for the drama SDK: how the drama player locks episodes and whom it tells.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;

public class DJXDramaDetailConfig {
    /** Episodes 1..freeSet play without unlocking. */
    public final int freeSet;
    /** Episodes unlocked by one verified reward. */
    public final int lockSet;
    public final IDJXDramaUnlockListener unlockListener;
    public IDJXDramaListener listener = new IDJXDramaListener() {
    };
    public volatile boolean hideBottomInfo;

    private DJXDramaDetailConfig(int freeSet, int lockSet, IDJXDramaUnlockListener unlockListener) {
        this.freeSet = freeSet;
        this.lockSet = lockSet;
        this.unlockListener = unlockListener;
    }

    /**
     * This stub ignores adMode, unlike the drama SDK, whose config keeps it.
     */
    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, int lockSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(freeSet, lockSet, unlockListener);
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        this.hideBottomInfo = hide;
        return this;
    }
}
