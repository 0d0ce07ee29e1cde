package com.teltetro;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.peldevik.modolibrary.ad.AdManager;
import com.teltetro.dialog.DramaApplication;
import com.teltetro.dialog.MainActivity;
import com.teltetro.dialog.NewUserRewardDialog;
import com.teltetro.dialog.R;
import com.teltetro.utils.GameDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: runs the app as Android would (its Application, then the launcher activity) against
 * the stand-in servers, prints what the screen shows and writes target/app-start.png.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the user id is set; Launch.main starts it again below.
        AppServers.start();
        // a running backend holds the catalogue from earlier installs: one (another user) starts
        // first, and its upload fills the drama index that the new user's start shows
        GameDataCache.getInstance().userId = "earlier";
        Launch.main();
        Screen.await(() -> AppServers.backend.catalogueSize() > 0);
        // Set back before the launcher activity is built. Left at "earlier", that start would run
        // as the earlier user, not the new one.
        GameDataCache.getInstance().userId = "";
        assertTrue(RuntimeEnvironment.getApplication() instanceof DramaApplication);
        // The launcher is resolved from the manifest the way the system does it. If MainActivity
        // stops being the launcher, the start fails here instead of passing through a direct
        // build.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        // Built from the resolved intent, so the activity gets the intent Android would send.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // home data from the backend, then the drama SDK after its 1 s start delay
        Screen.await(() -> activity.historyList != null && activity.scrollingFragment.canClick);
        RecyclerView grid = activity.findViewById(R.id.recyclerDramas);
        Screen.await(() -> grid.getAdapter().getItemCount() > 0);
        // Awaited before the screen is read, so the text and the PNG include the reward dialog.
        Screen.await(() -> ShadowDialog.getLatestDialog() instanceof NewUserRewardDialog);

        // the reward video the app shows for its rewards loads at the start
        boolean adReady = Screen.await(() -> AdManager.getInstance().rewardVideoAd.rewardedAd.isReady());
        // Printed before the asserts, so the output is there even when one fails.
        System.out.println("reward video loaded: " + adReady);
        String text = Screen.text(activity);
        System.out.println("=== the screen ===\n" + text + "==================");
        Screen.png(activity, "target/app-start.png");
        System.out.println("screenshot: target/app-start.png");
        // The screen text is the message, so a failure shows what was on screen.
        assertTrue(text, text.contains("看剧") && text.contains("提现"));
        assertTrue(adReady);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }
}
