// Stand-in for the WindMill ad SDK: a splash ad; a load succeeds and a show reports presented then closed on the main looper.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final String placementId;
    private final WMSplashAdListener listener;
    private boolean ready;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.placementId = request.getPlacementId();
        this.listener = listener;
    }

    public void loadAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onSplashAdSuccessLoad(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(ViewGroup container) {
        ready = false;
        AdInfo info = new AdInfo(placementId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onSplashAdSuccessPresent(info));
        handler.post(() -> listener.onSplashClosed(info, null));
    }

    public void destroy() {
    }
}
