// Stand-in for the drama SDK: the SDK's own event bus; post reaches every registered listener on the caller's thread.
package com.bytedance.sdk.djx.proguard.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus2 {
    private static final EventBus2 instance = new EventBus2();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus2 getInstance() {
        return instance;
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(BaseAction action) {
        for (EventListener l : listeners) {
            l.onEvent(action);
        }
    }
}
