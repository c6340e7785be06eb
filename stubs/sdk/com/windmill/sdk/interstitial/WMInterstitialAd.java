// Stand-in for the WindMill ad SDK: an interstitial; a load succeeds and a show plays start, end and closed on the main looper.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;

import java.util.Map;

public class WMInterstitialAd {
    private final String placementId;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public WMInterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onInterstitialAdLoadSuccess(placementId);
        });
    }

    /**
     * Shows nothing and ignores both arguments, unlike the WindMill SDK, which puts up the ad in
     * the activity before these callbacks.
     */
    public void show(Activity activity, Map<String, ?> options) {
        ready = false;
        AdInfo info = new AdInfo(placementId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onInterstitialAdPlayStart(info));
        handler.post(() -> listener.onInterstitialAdPlayEnd(info));
        handler.post(() -> listener.onInterstitialAdClosed(info));
    }
}
