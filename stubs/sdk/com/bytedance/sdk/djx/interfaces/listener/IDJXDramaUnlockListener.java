// Stand-in for the drama SDK: the host shows its own reward ad to unlock an episode.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
    /** Called on the main thread when the player reaches a locked episode. */
    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    interface CustomAdCallback {
        void onShow(String cpm);

        /** The episode unlocks only when result.verify is true. */
        void onRewardVerify(DJXRewardAdResult result);
    }
}
