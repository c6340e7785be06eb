// Stand-in for the drama SDK: options given to init.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    boolean debug;

    public static class Builder {
        private final DJXSdkConfig config = new DJXSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public DJXSdkConfig build() {
            return config;
        }
    }
}
