// Stand-in for the drama SDK: player events for the host (all no-ops unless overridden).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class IDJXDramaListener {
    /** A view laid over the player for the episode in data ("index", "title", "desc", "total", "status"). */
    public View createCustomView(ViewGroup container, Map<String, Object> data) {
        return null;
    }

    public void onDJXPageChange(int position, Map<String, Object> map) {
    }

    /** map "video_duration": Integer seconds. */
    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }

    /** Play position in ms. */
    public void onDurationChange(long current) {
    }

    public void onDJXSeekTo(int position, long time) {
    }
}
