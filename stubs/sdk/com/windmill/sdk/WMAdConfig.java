// Stand-in for the WindMill ad SDK: start configuration holding the custom controller.
package com.windmill.sdk;

public class WMAdConfig {
    private final WMCustomController controller;

    private WMAdConfig(WMCustomController controller) {
        this.controller = controller;
    }

    public static class Builder {
        private WMCustomController controller;

        public Builder customController(WMCustomController controller) {
            this.controller = controller;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(controller);
        }
    }
}
