/*
 * Checks on the main thread, every ten seconds, whether the app is in the foreground. On each
 * state change it reports foreground seconds to SessionTracker, refreshes remote config and
 * reports the third id, and during a long foreground stretch it reports seconds only. start must
 * be called once before check, since check uses the handler it creates; activity callbacks also
 * call check directly.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import we.studio.embed.metasec.MetaSecManager;

public class ForegroundChecker {

    public static final ForegroundChecker INSTANCE = new ForegroundChecker();
    public long lastForegroundTime = 0;
    public Context context;
    public Handler handler;
    /**
     * The message code used to schedule checks on the handler.
     */
    public int checkMessage = 100;
    /**
     * The foreground state seen by the previous check; false before the first one.
     */
    public boolean wasForeground;

    public void start(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == checkMessage) {
                    check();
                }
            }
        };
        // Runs the first check as soon as the main looper handles this message.
        handler.sendEmptyMessage(checkMessage);
    }

    public void check() {
        // Drops any pending check so that only one delayed check stays queued, whether check was
        // called by the handler or by an activity callback.
        handler.removeMessages(checkMessage);
        boolean isForeground = AppStateUtil.isForeground(context);

        if (wasForeground && isForeground) {
            // Whole seconds since the last report; for example, 45,700 ms gives 45. At 30 or more
            // the seconds are reported and the clock is reset, so long foreground time is sent in
            // slices.
            long deltTime = (System.currentTimeMillis() - lastForegroundTime) / 1000;
            if(deltTime >= 30L) {
                lastForegroundTime = System.currentTimeMillis();
                SessionTracker.getInstance(context).reportDuration(deltTime);
            }
        } else if (!wasForeground && isForeground) {
            // background -> foreground
            EmbedLog.info("doCheck, Foreground");
            lastForegroundTime = System.currentTimeMillis();
            SessionTracker.getInstance(context).onForeground();
            RemoteConfigManager.refresh();
            MetaSecManager.getInstance().reportThirdId();
        } else if(wasForeground && !isForeground) {
            // foreground -> background
            EmbedLog.info("doCheck, Background");
            // On going to the background, the seconds since the last report are sent with no
            // minimum.
            long deltTime = (System.currentTimeMillis() - lastForegroundTime) / 1000;
            SessionTracker.getInstance(context).reportDuration(deltTime);
            RemoteConfigManager.refresh();
            MetaSecManager.getInstance().reportThirdId();
        }
        wasForeground = isForeground;
        // check again in 10 seconds
        handler.sendEmptyMessageDelayed(checkMessage, 10 * 1000);
    }
}
