// Stand-in for the drama SDK: the event log, written to the debug log with the session id.
package com.bytedance.sdk.djx.proguard.json;

import com.bytedance.sdk.djx.proguard.action.SessionManager;
import com.bytedance.sdk.djx.utils.LG;

import org.json.JSONObject;

public class EventLogger {
    public static EventLogger instance = new EventLogger();

    public void log(String event, String category, JSONObject params, Object extra) {
        LG.d("EventLogger", event + "/" + category + " session=" + SessionManager.getInstance().getSessionId() + " " + params);
    }
}
