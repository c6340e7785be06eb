// Stand-in for the WindMill ad SDK: what was shown, with its placement id and an integer eCPM from a setting.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {
    /** eCPM given to every shown ad: system property "windmill.ecpm", else "100"; tests may set it. */
    public static String ecpmSetting = System.getProperty("windmill.ecpm", "100");

    public String eCPM;
    private final String placementId;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId) {
        this.placementId = placementId;
        this.eCPM = ecpmSetting;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return "standin";
    }
}
