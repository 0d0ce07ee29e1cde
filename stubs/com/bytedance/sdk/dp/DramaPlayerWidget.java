/*
 * Stand-in for the short-drama content SDK's drama player widget: a fragment that shows the
 * current episode and "plays" each one for EPISODE_MS on the main looper, calling the
 * IDPDramaListener as episodes start, pause, end and change, and asking isNeedBlock /
 * showAdIfNeeded before an episode the app keeps locked. Not the vendor's code.
 */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

final class DramaPlayerWidget implements IDPWidget {
    /**
     * Every episode runs for this one fixed time, whereas the SDK plays each episode for the
     * length of its video.
     */
    static final long EPISODE_MS = 60_000;

    private final DPWidgetDramaDetailParams params;
    private final DPDrama drama;
    private final IDPDramaListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerFragment fragment = new PlayerFragment();
    private final Runnable endTask = this::onEpisodeEnd;
    private int current;
    private boolean started;
    private boolean playing;
    private boolean blocked;
    private long remaining;
    private long playStart;

    DramaPlayerWidget(DPWidgetDramaDetailParams params) {
        this.params = params;
        this.drama = params.mDrama;
        this.listener = params.mListener != null ? params.mListener : new IDPDramaListener() { };
        this.current = Math.max(1, Math.min(drama.current, drama.total));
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
        if (index < 1 || index > drama.total) {
            return;
        }
        stop();
        listener.onDPPageChange(index, map(index));
        play(index);
    }

    @Override
    public void destroy() {
        stop();
        started = false;
    }

    private Map<String, Object> map(int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("total", drama.total);
        map.put("cover_image", drama.coverImage);
        map.put("title", drama.title);
        map.put("drama_id", drama.id);
        return map;
    }

    private void play(int index) {
        started = true;
        current = index;
        Map<String, Object> map = map(index);
        if (listener.isNeedBlock(drama, index, map)) {
            blocked = true;
            show("待解锁");
            listener.showAdIfNeeded(drama, () -> handler.post(() -> {
                if (blocked && current == index) {
                    blocked = false;
                    start(index);
                }
            }), map);
            return;
        }
        blocked = false;
        start(index);
    }

    private void start(int index) {
        playing = true;
        remaining = EPISODE_MS;
        playStart = SystemClock.uptimeMillis();
        show("播放中");
        listener.onDPVideoPlay(map(index));
        handler.postDelayed(endTask, remaining);
    }

    private void stop() {
        handler.removeCallbacks(endTask);
        playing = false;
        blocked = false;
    }

    private void onEpisodeEnd() {
        playing = false;
        listener.onDPVideoCompletion(map(current));
        if (current < drama.total) {
            int next = current + 1;
            listener.onDPPageChange(next, map(next));
            play(next);
        } else {
            show("已看完");
            listener.onDPVideoOver(map(current));
        }
    }

    void onShown() {
        if (!started) {
            play(current);
        } else if (!playing && !blocked && remaining > 0) {
            playing = true;
            playStart = SystemClock.uptimeMillis();
            show("播放中");
            listener.onDPVideoContinue(map(current));
            handler.postDelayed(endTask, remaining);
        }
    }

    void onHidden() {
        if (playing) {
            handler.removeCallbacks(endTask);
            remaining -= SystemClock.uptimeMillis() - playStart;
            playing = false;
            show("已暂停");
            listener.onDPVideoPause(map(current));
        }
    }

    private void show(String state) {
        if (fragment.text != null) {
            // The screen shows only this status text, with no video surface like the SDK's player
            // has.
            fragment.text.setText(drama.title + "\n第" + current + "集 / 共" + drama.total + "集\n" + state);
        }
    }

    /** The player screen. */
    public static class PlayerFragment extends Fragment {
        DramaPlayerWidget widget;
        TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setBackgroundColor(Color.rgb(20, 20, 28));
            text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            text.setTextSize(20);
            text.setGravity(Gravity.CENTER);
            root.addView(text);
            if (widget != null && !widget.params.mHideClose) {
                Button close = new Button(getContext());
                close.setText("关闭");
                close.setOnClickListener(v -> {
                    widget.stop();
                    widget.listener.onDPClose();
                    if (widget.params.mCloseListener != null) {
                        widget.params.mCloseListener.onClick(v);
                    }
                });
                root.addView(close);
            }
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null && !isHidden()) {
                widget.onShown();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null) {
                widget.onHidden();
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (widget != null) {
                if (hidden) {
                    widget.onHidden();
                } else {
                    widget.onShown();
                }
            }
        }
    }
}
