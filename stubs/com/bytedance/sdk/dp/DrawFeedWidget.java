/*
 * Stand-in for the short-drama content SDK's short-video feed widget: a fragment that shows one
 * video of the catalogue after the other, VIDEO_MS each, while it is visible. Not the vendor's code.
 */
package com.bytedance.sdk.dp;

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

import java.util.List;

final class DrawFeedWidget implements IDPWidget {
    static final long VIDEO_MS = 15_000;

    private final DPWidgetDrawParams params;
    /**
     * The feed shows the drama catalogue's titles as its videos instead of short videos fetched by
     * the SDK.
     */
    private final List<DPDrama> videos = DramaCatalog.all();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FeedFragment fragment = new FeedFragment();
    private final Runnable next = this::nextVideo;
    private int current = 1;

    DrawFeedWidget(DPWidgetDrawParams params) {
        this.params = params;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getCurrentDramaIndex() {
        return current;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (index >= 1 && index <= videos.size()) {
            current = index;
            show();
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(next);
    }

    private void nextVideo() {
        // After the last of the 14 entries it wraps to the first (14 % 14 + 1 = 1), whereas the
        // SDK's feed keeps loading new videos.
        current = current % videos.size() + 1;
        show();
        handler.postDelayed(next, VIDEO_MS);
    }

    private void show() {
        if (fragment.text != null) {
            DPDrama v = videos.get(current - 1);
            fragment.text.setText((params.mHideChannelName ? "" : "推荐\n") + v.title + "\n第" + current + "个视频");
        }
    }

    void setPlaying(boolean playing) {
        handler.removeCallbacks(next);
        if (playing) {
            show();
            handler.postDelayed(next, VIDEO_MS);
        }
    }

    /** The feed screen. */
    public static class FeedFragment extends Fragment {
        DrawFeedWidget widget;
        TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            text = new TextView(getContext());
            text.setBackgroundColor(Color.rgb(30, 30, 40));
            text.setTextColor(Color.WHITE);
            text.setTextSize(20);
            text.setGravity(Gravity.CENTER);
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) {
                widget.setPlaying(!isHidden());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null) {
                widget.setPlaying(false);
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (widget != null) {
                widget.setPlaying(!hidden);
            }
        }
    }
}
