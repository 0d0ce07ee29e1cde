package we.studio.embed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A session runs from each return to the foreground; its time in the foreground is reported in
 * seconds, in parts, under the session id.
 */
public class SessionTracker {
    private static SessionTracker instance;

    private final Context context;
    /**
     * Empty until the first onForeground, so durations reported before then carry an empty session
     * id.
     */
    private String sessionId = "";

    private SessionTracker(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context of the first call is used; later contexts are ignored.
     */
    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }
        return instance;
    }

    public void onForeground() {
        // A new id on every return to the foreground: a UUID without dashes, 32 hex characters.
        sessionId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        EventReporter.getInstance().reportEvent(context, "w_session_start", params);
    }

    /**
     * Each call reports one part of the time under the current session id; the parts are not
     * summed here.
     */
    public void reportDuration(long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("duration", String.valueOf(seconds));
        EventReporter.getInstance().reportEvent(context, "w_app_duration", params);
    }
}
