// Stand-in for the drama SDK: base of the events sent on EventBus2.
package com.bytedance.sdk.djx.proguard.event;

public class BaseAction {
}
