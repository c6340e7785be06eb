// Stand-in for the drama SDK: sent when the device id is ready.
package com.bytedance.sdk.djx.proguard.action;

import com.bytedance.sdk.djx.proguard.event.BaseAction;

public class DidReadyEvent extends BaseAction {
}
