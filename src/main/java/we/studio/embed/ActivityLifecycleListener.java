/*
 * Hooks activity starts and stops so that both re-run the foreground check. A start whose intent
 * has the launcher category also sends the install, app-open, root-state and launch reports, some
 * of them only while a preference key is absent.
 */
package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This uses ForegroundChecker's handler, so ForegroundChecker.start must have run first;
        // EmbedSDK.init arranges that before registering this listener.
        ForegroundChecker.INSTANCE.check();
        Intent intent = activity.getIntent();
        // Only activities started from a launcher intent send the reports below; other activity
        // starts skip them.
        if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)){
            if (!EmbedPrefs.contains("first_install")) {
                EventReporter.getInstance().reportFirstInstall(activity);
            }
            EventReporter.getInstance().reportAppOpen(activity);

            if (!EmbedPrefs.contains("is_root")){
                EventReporter.getInstance().reportRootState(activity, "1", DeviceUtil.isRooted() ? "1" : "0");
            }
            LaunchHelper.onLaunch();

            EventReporter.getInstance().onLauncherStarted(activity);
        }
        // This runs on any activity start. The first start with no stored timestamp saves the
        // current time both in preferences and in EmbedConfig, and later starts leave it
        // unchanged.
        if(!EmbedPrefs.contains("first_install_timestamp")) {
            EmbedPrefs.put("first_install_timestamp", System.currentTimeMillis());
            EmbedConfig.firstInstallTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        ForegroundChecker.INSTANCE.check();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
