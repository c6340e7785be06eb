// Stand-in for the WindMill ad SDK: the small splash view left after close; the stand-in never makes one.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
    void destroy();
}
