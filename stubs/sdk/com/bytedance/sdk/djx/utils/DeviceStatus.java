// Stand-in for the drama SDK: whether the device id is ready.
package com.bytedance.sdk.djx.utils;

public class DeviceStatus {
    private static final DeviceStatus instance = new DeviceStatus();
    public volatile boolean ready;

    public static DeviceStatus getInstance() {
        return instance;
    }
}
