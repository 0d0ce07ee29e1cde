package com.peldevik.modolibrary;

import com.peldevik.modolibrary.entity.ApiUrls;

import modoserver.ModoServer;

/** One stand-in Modoo server per test run: ApiUrls reads modo.api.url once, when it loads. */
final class ModoServers {
    /**
     * Shared by every test class in the JVM; get() is synchronized so only one server is ever
     * created.
     */
    private static ModoServer server;

    static synchronized ModoServer get() throws Exception {
        if (server == null) {
            // The server can pay out at most 100.0, which the withdrawal refusal test depends on.
            server = new ModoServer(100.0);
            System.setProperty("modo.api.url", server.start());
        }
        // a test class that ran earlier (the app's) may have loaded ApiUrls with its own server:
        // its routes are pointed at this one
        String old = ApiUrls.primaryHost;
        // ApiUrls already points here when the hosts match, and then nothing is rewritten.
        if (!old.equals(server.baseUrl())) {
            for (java.lang.reflect.Field f : ApiUrls.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    String value = (String) f.get(null);
                    // Only values that start with the old host are rewritten; null and other
                    // values keep their value.
                    if (value != null && value.startsWith(old)) {
                        // A value of old + "/pocket/modooTransfer" becomes baseUrl() +
                        // "/pocket/modooTransfer".
                        f.set(null, server.baseUrl() + value.substring(old.length()));
                    }
                }
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 30 s (room for a slow CI machine). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The 30 s deadline is reached after about 600 rounds of 50 ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets the network threads make progress between looper runs.
            Thread.sleep(50);
        }
    }
}
