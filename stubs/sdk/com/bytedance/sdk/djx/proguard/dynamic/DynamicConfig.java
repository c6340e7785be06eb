// Stand-in for the drama SDK: the settings part of the dynamic config.
package com.bytedance.sdk.djx.proguard.dynamic;

public class DynamicConfig {
    public int switchState;
}
