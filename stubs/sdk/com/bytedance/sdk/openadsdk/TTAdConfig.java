// Stand-in for the Pangle ad SDK: init configuration; the stand-in needs none of its values.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        /**
         * Drops the app id, unlike Pangle, which keeps it.
         */
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
