// Stand-in for the drama SDK: the session id of the event log, new on each token refresh.
package com.bytedance.sdk.djx.proguard.action;

import java.util.UUID;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private volatile String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public void refresh() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }
}
