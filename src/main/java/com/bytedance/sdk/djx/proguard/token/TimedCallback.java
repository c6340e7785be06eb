/*
 * Wraps a caller's callback to time a request and log its outcome. The clock starts when the
 * wrapper is built. onSuccess or onError records the elapsed time and the result fields as a
 * "req_token" event, then passes the same arguments on to the wrapped callback, which may be null.
 */
package com.bytedance.sdk.djx.proguard.token;

import android.os.SystemClock;

import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.proguard.json.EventLogger;
import com.bytedance.sdk.djx.utils.JSON;

import org.json.JSONObject;

public class TimedCallback<T> implements IDJXService.IDJXCallback<T> {
    /**
     * Taken from elapsedRealtime, which counts from boot, so changes to the wall clock cannot skew
     * the logged duration.
     */
    private final long startTime;
    private final IDJXService.IDJXCallback<T> delegate;

    public TimedCallback(IDJXService.IDJXCallback<T> delegate) {
        startTime = SystemClock.elapsedRealtime();
        this.delegate = delegate;
    }

    public static <T> TimedCallback<T> wrap(IDJXService.IDJXCallback<T> delegate) {
        return new TimedCallback<T>(delegate);
    }

    @Override
    public void onSuccess(T data, DJXOthers others) {
        JSONObject jo = JSON.build();
        JSON.putLong(jo, "duration", SystemClock.elapsedRealtime() - startTime);
        JSON.putInt(jo, "code", 0);
        JSON.putObject(jo, "msg", "success");
        // The request id and total are logged only when others is supplied; success always logs
        // code 0.
        if (others != null) {
            JSON.putObject(jo, "req_id", others.requestId);
            JSON.putInt(jo, "total", others.total);
        }
        report(jo);

        // The event is logged before delegation, so it is recorded even if the delegate throws.
        IDJXService.IDJXCallback<T> cb = this.delegate;
        if (cb != null) {
            cb.onSuccess(data, others);
        }
    }

    @Override
    public void onError(DJXError error) {
        JSONObject jo = JSON.build();
        JSON.putLong(jo, "duration", SystemClock.elapsedRealtime() - startTime);
        JSON.putInt(jo, "code", error.code);
        JSON.putObject(jo, "sub_code", error.subCode);
        JSON.putObject(jo, "msg", error.msg);
        JSON.putObject(jo, "req_id", error.requestId);
        report(jo);

        IDJXService.IDJXCallback<T> cb = this.delegate;
        if (cb != null) {
            cb.onError(error);
        }
    }

    private void report(JSONObject jo) {
        if (jo != null) {
            EventLogger.instance.log("req_token", "service", jo, null);
        }
    }
}
