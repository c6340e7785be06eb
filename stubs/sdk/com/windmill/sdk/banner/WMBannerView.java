// Stand-in for the WindMill ad SDK: a banner view; a load fills it with a plain "广告" label, then reports loaded and shown on the main looper.
package com.windmill.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean ready;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            TextView label = new TextView(getContext());
            label.setText("广告");
            removeAllViews();
            addView(label);
            ready = true;
            listener.onAdLoadSuccess(placementId);
        });
        handler.post(() -> listener.onAdShown(new AdInfo(placementId)));
    }
}
