// Stand-in for the WindMill ad SDK: a rewarded video; a load succeeds and a show plays start, end, rewarded and closed on the main looper.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;
import java.util.UUID;

public class WMRewardAd {
    private final String placementId;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    /**
     * Shows nothing, ignores both arguments and always grants the reward, unlike the WindMill SDK,
     * which plays a video ad first.
     */
    public void show(Activity activity, Map<String, ?> options) {
        ready = false;
        AdInfo info = new AdInfo(placementId);
        WMRewardInfo rewardInfo = new WMRewardInfo(true, UUID.randomUUID().toString());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onVideoAdPlayStart(info));
        handler.post(() -> listener.onVideoAdPlayEnd(info));
        handler.post(() -> listener.onVideoRewarded(info, rewardInfo));
        handler.post(() -> listener.onVideoAdClosed(info));
    }
}
