package com.peldevik.modolibrary;

import modoserver.ModoServer;

/** One stand-in Modoo server per test run: ApiUrls reads modo.api.url once, when it loads. */
final class ModoServers {
    private static ModoServer server;

    static synchronized ModoServer get() throws Exception {
        if (server == null) {
            server = new ModoServer(100.0);
            System.setProperty("modo.api.url", server.start());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 30 s (room for a slow CI machine). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
