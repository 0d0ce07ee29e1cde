package com.tornerel.ads.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.TorneRelAds;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.TornerelAdServer;
import we.studio.embed.metasec.MetaSecManager;
import we.studio.embed.metasec.MetaSecProvider;

/**
 * The SDK initialised against the stand-in ad server serving its config file, whose ad units have
 * one line item per adapter.
 */
public abstract class AdServerTestBase {
    protected TornerelAdServer server;
    protected Activity activity;
    private MetaSecProvider metaSec;

    @Before
    public void startServer() throws Exception {
        server = new TornerelAdServer();
        server.startAndPoint();
        // the stand-in server tells an ad-unit request by its blank keys, which stay in the body
        // only while the MetaSec third id is set; the SDK's own provider comes back in stopServer,
        // since the manager is one static that later test classes use
        metaSec = MetaSecManager.getInstance().delegate;
        MetaSecManager.getInstance().delegate = new MetaSecProvider() {
            @Override
            public String getThirdId() {
                return "third_id";
            }

            @Override
            public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
            }
        };
        TorneRelAds.getDefault().init(RuntimeEnvironment.getApplication(), "test_app");
        // the first init in a test run also loads the SDK's classes: it gets more time
        await(() -> TorneRelAds.getDefault().getGlobal() != null, 60000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        MetaSecManager.getInstance().delegate = metaSec;
        server.stop();
        System.clearProperty(TornerelAdServer.URL_PROPERTY);
    }

    /**
     * Runs the main looper (its clock moving 20 ms a turn) until the condition holds, at most 30 s:
     * it returns as soon as the condition holds, and a slow CI machine needs the room.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 30000);
    }

    private static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Puts the view on screen in the activity, so impressions can be seen. */
    protected View attach(View view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }
}
