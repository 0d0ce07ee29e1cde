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

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
