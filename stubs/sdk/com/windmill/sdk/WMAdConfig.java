// Stand-in for the WindMill ad SDK: start configuration; the stand-in needs none of its values.
package com.windmill.sdk;

public class WMAdConfig {

    public static class Builder {

        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
