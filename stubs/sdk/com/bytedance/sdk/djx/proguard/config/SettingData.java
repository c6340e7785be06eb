// Stand-in for the drama SDK: settings from the server's dynamic config.
package com.bytedance.sdk.djx.proguard.config;

public class SettingData {
    private static final SettingData instance = new SettingData();
    public volatile int switchState;

    public static SettingData getInstance() {
        return instance;
    }
}
