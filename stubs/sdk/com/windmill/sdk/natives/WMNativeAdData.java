// Stand-in for the WindMill ad SDK: one loaded native ad, an express ad whose view is a plain "广告" label.
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class WMNativeAdData {
    private final TextView expressAdView;

    WMNativeAdData(Context context) {
        expressAdView = new TextView(context);
        expressAdView.setText("广告");
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
    }

    public View getExpressAdView() {
        return expressAdView;
    }
}
