/*
 * Plain static fields shared across the event SDK; each is false, 0 or null until something sets
 * it.
 */
package we.studio.embed;

/**
 * Process-wide switches of the event SDK, set through the EmbedSDK fluent setters.
 */
public class EmbedConfig {
    public static boolean fireBaseEnabled;
    public static boolean appsFlyerEnabled;
    public static boolean umengEnabled;
    public static boolean facebookEnabled;
    public static boolean goEventEnabled;
    public static boolean eventExpiredEnabled;
    public static boolean whiteListEnabled;
    public static boolean blackListEnabled;
    public static boolean debugMode;

    public static long expiredTimeUnit;
    public static long refreshConfigTimeUnit;
    /**
     * Milliseconds since the epoch. RemoteConfigManager fills it from the server, and
     * EventReporter drops events past it only when the value is above 0 and expiry is enabled.
     */
    public static long eventExpiredDate;
    public static long firstInstallTimestamp;

    public static String eventExpiredConfigUrl;
}
