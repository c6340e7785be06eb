// Stand-in for the WindMill ad SDK: native ads; a load fills the requested number of express ads and reports on the main looper.
package com.windmill.sdk.natives;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> dataList = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    /**
     * Makes label-only ads locally and never calls onError, unlike the WindMill SDK, which
     * requests the ads over the network.
     */
    public void loadAd(NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            dataList.clear();
            for (int i = 0; i < request.getAdCount(); i++) {
                dataList.add(new WMNativeAdData(context));
            }
            listener.onFeedAdLoad(request.getPlacementId());
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return dataList;
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> infos = new ArrayList<>();
        for (WMNativeAdData ignored : dataList) {
            infos.add(new AdInfo(request.getPlacementId()));
        }
        return infos;
    }
}
