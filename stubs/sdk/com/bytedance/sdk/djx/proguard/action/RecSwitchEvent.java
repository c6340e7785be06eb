// Stand-in for the drama SDK: sent when the recommendation switch changed.
package com.bytedance.sdk.djx.proguard.action;

import com.bytedance.sdk.djx.proguard.event.BaseAction;

public class RecSwitchEvent extends BaseAction {
}
