// Stand-in for the content SDK: init/start (succeeds once init was called) and a factory of plain draw-feed fragments.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DPSdk {

    public interface StartListener {
        /** Main thread. */
        void onStartComplete(boolean isSuccess, String message);
    }

    private static Context context;
    private static volatile boolean started;
    private static final Factory factory = new Factory();

    private DPSdk() {
    }

    public static void init(Context ctx, String settingFile) {
        context = ctx.getApplicationContext();
    }

    public static void start(final StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = context != null;
            listener.onStartComplete(started, started ? "success" : "init was not called");
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static Factory factory() {
        return factory;
    }

    public static final class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            // Ignores the params: every call gives a new fragment showing only a fixed caption on
            // black, whereas the content SDK's draw widget plays a short-video feed shaped by
            // those params.
            return new DrawFragment();
        }
    }

    /** The draw feed: a plain page with a caption. */
    public static class DrawFragment extends Fragment implements IDPWidget {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setBackgroundColor(Color.BLACK);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setText("短视频");
            return view;
        }

        @Override
        public Fragment getFragment() {
            return this;
        }
    }
}
