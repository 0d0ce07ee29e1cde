package we.studio.embed;

import android.util.Log;

/**
 * Logger of the event SDK; debug lines only in debug mode.
 */
public class EmbedLog {
    private static final String TAG = "EmbedSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * debugMode is read on every call, so switching it takes effect at once; the caller still
     * builds the message.
     */
    public static void debug(String msg) {
        if (EmbedConfig.debugMode) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
