// Stand-in for the WindMill ad SDK: the shared entry point; it takes the settings and app id and starts nothing.
package com.windmill.sdk;

import android.content.Context;

import java.util.Map;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setUserAge(int age) {
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
    }

    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        return true;
    }

    public void initCustomMap(Map<String, String> map) {
    }
}
