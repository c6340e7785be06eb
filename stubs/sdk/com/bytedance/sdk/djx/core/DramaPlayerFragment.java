// Stand-in for the drama SDK: the drama player widget — a plain fragment that shows title and episode, plays 60 s per episode and asks the host to unlock locked ones.
package com.bytedance.sdk.djx.core;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXPlaySpeedScope;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the SDK's player, which plays the drama's real videos, this stub plays nothing. It shows
 * one text line and treats each episode as 60 s, advancing 250 ms times the speed on each
 * main-thread tick.
 */
public class DramaPlayerFragment extends Fragment implements IDJXWidget {
    static final int EPISODE_SECONDS = 60;
    /** Progress is reported every quarter second, so even at 3.0X a step (750 ms) is under one second. */
    static final int TICK_MS = 250;
    /** Episodes unlocked per drama id, for the life of the process. */
    private static final Map<Long, Set<Integer>> unlocked = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DJXDrama drama;
    private DJXDramaDetailConfig config;
    private FrameLayout root;
    private TextView info;
    private View customView;
    private int index = 1;
    private long position;
    private float speed = 1f;
    private boolean playing;
    private boolean paused;

    private final Runnable tick = () -> moveTo(position + (long) (TICK_MS * speed));

    public static DramaPlayerFragment newInstance(DJXWidgetDramaDetailParams params) {
        DramaPlayerFragment f = new DramaPlayerFragment();
        f.drama = params.drama;
        f.config = params.config;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        info = new TextView(inflater.getContext());
        info.setTextColor(Color.WHITE);
        info.setTextSize(16f);
        info.setPadding(40, 40, 40, 40);
        root.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A tap on a locked episode asks for the unlock again (after the host's prompt was cancelled).
        root.setOnClickListener(v -> {
            if (isLocked(index)) unlock(index);
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            playing = true;
            config.listener.onDJXVideoContinue(map());
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing) {
            handler.removeCallbacks(tick);
            playing = false;
            paused = true;
            config.listener.onDJXVideoPause(map());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(tick);
        playing = false;
        root = null;
        customView = null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setCurrentDramaIndex(int i) {
        if (i < 1 || i > drama.total) return;
        index = i;
        if (root != null) show(i);
    }

    @Override
    public void seekTo(long ms) {
        if (!playing) return;
        handler.removeCallbacks(tick);
        config.listener.onDJXSeekTo(index, ms);
        moveTo(ms);
    }

    @Override
    public void openDramaGallery() {
        String[] items = new String[drama.total];
        for (int i = 0; i < items.length; i++) {
            items[i] = "第" + (i + 1) + "集" + (isLocked(i + 1) ? "（未解锁）" : "");
        }
        new AlertDialog.Builder(requireContext()).setTitle(drama.title)
                .setItems(items, (d, which) -> setCurrentDramaIndex(which + 1)).show();
    }

    @Override
    public void setSpeedPlay(float speed, DJXPlaySpeedScope scope) {
        this.speed = speed;
        if (info != null) showInfo();
    }

    private void show(int i) {
        handler.removeCallbacks(tick);
        index = i;
        position = 0;
        playing = false;
        config.listener.onDJXPageChange(i - 1, map());
        if (customView != null) root.removeView(customView);
        customView = config.listener.createCustomView(root, map());
        if (customView != null) root.addView(customView);
        if (isLocked(i)) {
            showInfo();
            unlock(i);
        } else {
            play();
        }
    }

    private void play() {
        playing = true;
        config.listener.onDJXVideoPlay(map());
        showInfo();
        handler.postDelayed(tick, TICK_MS);
    }

    // At the end of an episode the next one is shown; the last one stays at its end.
    private void moveTo(long ms) {
        position = ms;
        if (position >= EPISODE_SECONDS * 1000L) {
            playing = false;
            if (index < drama.total) show(index + 1);
            return;
        }
        config.listener.onDurationChange(position);
        showInfo();
        handler.postDelayed(tick, TICK_MS);
    }

    private void unlock(final int i) {
        config.unlockListener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String cpm) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult result) {
                if (!result.verify) return;
                for (int k = i; k < i + Math.max(1, config.lockSet); k++) unlockedSet().add(k);
                if (index == i && root != null && !playing) play();
            }
        });
    }

    private boolean isLocked(int i) {
        return i > config.freeSet && !unlockedSet().contains(i);
    }

    private Set<Integer> unlockedSet() {
        synchronized (unlocked) {
            Set<Integer> set = unlocked.get(drama.id);
            if (set == null) unlocked.put(drama.id, set = new HashSet<>());
            return set;
        }
    }

    private Map<String, Object> map() {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("title", drama.title);
        map.put("desc", drama.desc);
        map.put("total", drama.total);
        map.put("status", drama.status);
        map.put("video_duration", EPISODE_SECONDS);
        return map;
    }

    private void showInfo() {
        boolean locked = isLocked(index);
        info.setText(drama.title + "  第" + index + "/" + drama.total + "集  "
                + (locked ? "未解锁，看广告解锁" : position / 1000 + "s/" + EPISODE_SECONDS + "s" + (speed != 1f ? "  " + speed + "x" : "")));
        info.setVisibility(config.hideBottomInfo && !locked ? View.GONE : View.VISIBLE);
    }
}
