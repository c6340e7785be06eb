/*
 * Callback for classes that want each freshly loaded DynamicData from an update.
 */
package com.bytedance.sdk.djx.proguard.dynamic;

import com.bytedance.sdk.djx.proguard.dynamicdata.DynamicData;

public interface DynamicUpdateListener {

    void onDynamicUpdate(DynamicData data);
}
