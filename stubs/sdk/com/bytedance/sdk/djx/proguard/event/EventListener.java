// Stand-in for the drama SDK: receives the events sent on EventBus2.
package com.bytedance.sdk.djx.proguard.event;

public interface EventListener {
    void onEvent(BaseAction action);
}
