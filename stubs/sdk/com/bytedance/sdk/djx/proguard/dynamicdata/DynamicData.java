// Stand-in for the drama SDK: one answer of GET djx/dynamic.
package com.bytedance.sdk.djx.proguard.dynamicdata;

import com.bytedance.sdk.djx.proguard.dynamic.DynamicModel;

public class DynamicData {
    public DynamicModel model;
}
