/*
 * Fetches the game's compliance config, stores it locally, and uses it to show an age-rating icon,
 * an age-tip page and a health-game tip page. requestGameComplianceConfig limits the network fetch
 * to once a day, requestAgeTipsConfigImpl performs it and stores the response, and scheduleRetry
 * re-runs the fetch after failures. Each show method reads the stored JSON, parses it with
 * GameComplianceInfo and validates it; it then either reports failure to the listener it was given
 * or shows the icon or starts AgeTipsActivity or HealthGameActivity. Those activities report open
 * and close back through the on* methods.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.core.service.store.LocalConfigStore;
import com.fenvitro.unified.antiaddiction.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.device.NetworkUtils;
import com.fenvitro.unified.antiaddiction.core.util.http.HttpClient;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GameComplianceManager {
    /**
     * A single shared instance: the activities reach the listeners through it, so each show call
     * replaces the listener or callback stored by the previous one.
     */
    public static GameComplianceManager sSelf = new GameComplianceManager();
    public AgeTipsCallback ageTipsCallback;
    public AgeTipsListener ageTipsListener;
    public HealthGameTipsListener healthGameTipsListener;
    /**
     * Counts scheduled retries since the last successful fetch; only onSuccess resets it to 0.
     */
    public int retryCount;

    /**
     * Fills the container with an ImageView, then reports success to the listener stored by
     * showAgeTipsIcon.
     */
    public final void addAgeTipsIcon(Context context, ViewGroup container, GameComplianceInfo info) {
        Logger2.info("GameComplianceManager", "Age is :" + info.getAge());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uses the same age-to-icon mapping as AgeTipsActivity: 8 and 12 have their own icons, and
        // anything else shows 16.
        switch (info.getAge()) {
            case 8:
                imageView.setImageResource(R.drawable.age_tips_8);
                break;
            case 12:
                imageView.setImageResource(R.drawable.age_tips_12);
                break;
            default:
                imageView.setImageResource(R.drawable.age_tips_16);
                break;
        }
        // -1 is MATCH_PARENT, so the icon fills the container both ways and FIT_CENTER keeps its
        // aspect ratio.
        container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        AgeTipsListener ageTipsListener = this.ageTipsListener;
        if (ageTipsListener != null) {
            ageTipsListener.onIconShowSuccess();
        }
    }

    /**
     * Decodes the icon for the age and re-encodes it as PNG; PNG is lossless, so the quality
     * argument of 100 has no effect.
     */
    public final synchronized byte[] getAgeTipsImageBytes(Context context, int age) {
        byte[] byteArray;
        Bitmap bitmap = getAgeTipsBitmap(context, age);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    public final void requestAgeTipsConfigImpl(final Context context) {
        Logger2.info("GameComplianceManager", "requestAgeTipsConfigImpl");
        // With no network the request is not attempted, and a retry is scheduled at once and
        // counted like a failed request.
        if (NetworkUtils.isNetworkConnected(context)) {
            Logger2.info("GameComplianceManager", "Network connected");
            AntiAddiction instance = (AntiAddiction) AntiAddiction.getInstance();
            // The config URL is the age-info URL with the app id appended.
            String url = ReportHelper.ageInfoUrl.concat(instance.getAppId());
            Map<String, String> headers = new HashMap<>();
            headers.put("x-token", "YOUR_X_TOKEN");
            headers.put("Content-Type", "application/json");
            // On success this stores the time used by the 24-hour gate and the response the show
            // methods read, then clears the retry count; on failure it schedules a retry.
            HttpClient.request(url, headers, 5, new HttpClient.HttpCallback() {
                @Override
                public void onFailure(int statusCode) {
                    Logger2.debug("GameComplianceManager", "requestGameComplianceConfigImpl fail, statusCode is :" + statusCode);
                    GameComplianceManager.this.scheduleRetry(context);
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.info("GameComplianceManager", "requestGameComplianceConfigImpl success");
                    LocalConfigStore.PlayDataStore.updateGameComplianceRequestTime(context);
                    LocalConfigStore.PlayDataStore.saveGameComplianceConfig(context, response);
                    GameComplianceManager.this.retryCount = 0;
                }
            });
            return;
        }
        Logger2.debug("GameComplianceManager", "Error, NetWork is not connected.");
        scheduleRetry(context);
    }

    /**
     * Returns the PNG bytes of the icon for the stored age, or null when no config is stored or
     * its age_level is -1. A config without a "data" object parses with age 0 and still yields the
     * 16 icon.
     */
    public byte[] getAgeTipsImageByteArray(Context context) {
        Logger2.info("GameComplianceManager", "getAgeTipsImageByteArray");
        String info = LocalConfigStore.PlayDataStore.getGameComplianceConfig(context);
        if (TextUtils.isEmpty(info)) {
            Logger2.debug("GameComplianceManager", "Local Config is empty.");
            return null;
        }
        GameComplianceInfo gameComplianceInfo = GameComplianceInfo.fromJson(context, info);
        if (gameComplianceInfo == null || gameComplianceInfo.getAge() == -1) {
            Logger2.debug("GameComplianceManager", "Config error, invalid age.");
            return null;
        }
        return getAgeTipsImageBytes(context, gameComplianceInfo.getAge());
    }

    /**
     * Decodes the drawable afresh on every call; no bitmap is kept between calls.
     */
    public Bitmap getAgeTipsBitmap(Context context, int age) {
        Bitmap bitmap;
        Resources res = context.getResources();
        switch (age) {
            case 8:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.age_tips_8);
                break;
            case 12:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.age_tips_12);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.age_tips_16);
                break;
        }
        return bitmap;
    }

    /**
     * Unlike the show methods, this returns the parsed info without validating it; it returns null
     * only when no config is stored.
     */
    public GameComplianceInfo getGameComplianceInfo(Context context) {
        Logger2.info("GameComplianceManager", "getGameComplianceInfo");
        String info = LocalConfigStore.PlayDataStore.getGameComplianceConfig(context);
        if (TextUtils.isEmpty(info)) {
            Logger2.debug("GameComplianceManager", "Local Config is empty.");
            return null;
        }
        GameComplianceInfo gameComplianceInfo = GameComplianceInfo.fromJson(context, info);
        return gameComplianceInfo;
    }

    /**
     * Called by AgeTipsActivity when it finishes; it notifies both the icon listener and the page
     * callback, and either may be unset.
     */
    public void onAgeTipsClose() {
        Logger2.info("GameComplianceManager", "onAgeTipsClose");
        AgeTipsListener ageTipsListener = this.ageTipsListener;
        if (ageTipsListener != null) {
            ageTipsListener.onAgeTipsClose();
        }
        AgeTipsCallback ageTipsCallback = this.ageTipsCallback;
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsClose();
        }
    }

    /**
     * Called from AgeTipsActivity.onCreate, with the same fan-out to both receivers as
     * onAgeTipsClose.
     */
    public void onAgeTipsOpen() {
        Logger2.info("GameComplianceManager", "onAgeTipsOpen");
        AgeTipsListener ageTipsListener = this.ageTipsListener;
        if (ageTipsListener != null) {
            ageTipsListener.onAgeTipsOpen();
        }
        AgeTipsCallback ageTipsCallback = this.ageTipsCallback;
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsOpen();
        }
    }

    /**
     * Called from HealthGameActivity.onCreate.
     */
    public void onHealthGameOpen() {
        Logger2.info("GameComplianceManager", "onHealthGameOpen");
        HealthGameTipsListener healthGameTipsListener = this.healthGameTipsListener;
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsOpen();
        }
    }

    /**
     * Called by HealthGameActivity's close guard, at most once for each page.
     */
    public void onHealthGameTipsClose() {
        Logger2.info("GameComplianceManager", "onHealthGameTipsClose");
        HealthGameTipsListener healthGameTipsListener = this.healthGameTipsListener;
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsClose();
        }
    }

    // Requests the config at most once every 24 hours.
    public void requestGameComplianceConfig(Context context) {
        Logger2.info("GameComplianceManager", "requestGameComplianceConfig");
        long lastRequestTime = LocalConfigStore.PlayDataStore.getGameComplianceRequestTime(context);
        // A stored time of 0 means no request has succeeded yet, so the fetch runs at once.
        if (lastRequestTime == 0) {
            Logger2.info("GameComplianceManager", "Request game compliance config, don't request before.");
            requestAgeTipsConfigImpl(context);
            return;
        }
        Logger2.info("GameComplianceManager", "Request game compliance config, has request before");
        long serverTime = TimeCalibration.getServerTime();
        long passRequestTime = serverTime - lastRequestTime;
        // The log shows whole hours by integer division, so 23.9 hours logs as 23h.
        Logger2.info("GameComplianceManager", "passRequestTime: " + (passRequestTime / 3600000L) + "h");
        // 86400000 ms is 24 hours: 23 hours elapsed is 82800000, which is too early, while exactly
        // 24 hours triggers the fetch.
        if (passRequestTime >= 86400000) {
            Logger2.info("GameComplianceManager", "Request game compliance config, pass request time >= 24h, need request");
            requestAgeTipsConfigImpl(context);
            return;
        }
        Logger2.info("GameComplianceManager", "Request game compliance config, pass request time < 24h, don't request");
    }

    // Retries the request up to three times, 15 seconds apart.
    public final void scheduleRetry(final Context context) {
        // The retry runs on the main thread's looper, whichever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        // Counts 0, 1 and 2 each post a retry, and a count of 3 posts nothing. The count still
        // grows, so later failures schedule no retries until a success resets it.
        if (this.retryCount < 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameComplianceManager.this.requestAgeTipsConfigImpl(context);
                }
            }, 15000L);
        }
        this.retryCount++;
    }

    public void showAgeTipsIcon(final Context context, ViewGroup container, AgeTipsListener ageTipsListener) {
        Logger2.info("GameComplianceManager", "showAgeTipsIcon");
        String info = LocalConfigStore.PlayDataStore.getGameComplianceConfig(context);
        // The listener is stored before validation so that failure reasons reach it, and it stays
        // stored for the click handler and for onAgeTipsOpen and onAgeTipsClose.
        this.ageTipsListener = ageTipsListener;
        if (TextUtils.isEmpty(info)) {
            Logger2.debug("GameComplianceManager", "Local Config is empty.");
            AgeTipsListener ageTipsListener2 = this.ageTipsListener;
            if (ageTipsListener2 != null) {
                ageTipsListener2.onIconShowFail("Local Config is empty.");
                return;
            }
            return;
        }
        final GameComplianceInfo gameComplianceInfo = GameComplianceInfo.fromJson(context, info);
        // The icon needs both a valid age and non-empty tip text, because a click opens the tip
        // page with that text.
        if (gameComplianceInfo == null || gameComplianceInfo.getAge() == -1 || TextUtils.isEmpty(gameComplianceInfo.getAgeTips())) {
            Logger2.debug("GameComplianceManager", "Config error, please check in harbor platform.");
            StringBuilder append = new StringBuilder().append("Error config is :");
            Object obj = gameComplianceInfo != null ? gameComplianceInfo.toString() : null;
            Logger2.debug("GameComplianceManager", append.append(obj).toString());
            AgeTipsListener ageTipsListener3 = this.ageTipsListener;
            if (ageTipsListener3 != null) {
                ageTipsListener3.onIconShowFail("Config error, please check in harbor platform.");
                return;
            }
            return;
        }
        addAgeTipsIcon(context, container, gameComplianceInfo);
        // The click listener is set on the container itself, so a tap anywhere in it notifies the
        // listener and opens the tip page with the values parsed here, not with a later config.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GameComplianceManager.this.ageTipsListener != null) {
                    GameComplianceManager.this.ageTipsListener.onIconClick();
                }
                AgeTipsActivity.start(context, gameComplianceInfo.getAge(), gameComplianceInfo.getAgeTips());
            }
        });
    }

    public void showAgeTipsPage(Context context, AgeTipsCallback callback) {
        Logger2.info("GameComplianceManager", "showAgeTipsPage");
        String info = LocalConfigStore.PlayDataStore.getGameComplianceConfig(context);
        // Stored before the checks so that the failure callback and the later open and close
        // events reach the same callback.
        this.ageTipsCallback = callback;
        if (TextUtils.isEmpty(info)) {
            Logger2.debug("GameComplianceManager", "Local Config is empty.");
            AgeTipsCallback ageTipsCallback = this.ageTipsCallback;
            if (ageTipsCallback != null) {
                ageTipsCallback.onAgeTipsOpenFail("Local Config is empty.");
                return;
            }
            return;
        }
        GameComplianceInfo gameComplianceInfo = GameComplianceInfo.fromJson(context, info);
        // Uses the same validation as showAgeTipsIcon.
        if (gameComplianceInfo == null || gameComplianceInfo.getAge() == -1 || TextUtils.isEmpty(gameComplianceInfo.getAgeTips())) {
            Logger2.debug("GameComplianceManager", "Config error, please check in harbor platform.");
            StringBuilder append = new StringBuilder().append("Error config is :");
            Object obj = gameComplianceInfo != null ? gameComplianceInfo.toString() : null;
            Logger2.debug("GameComplianceManager", append.append(obj).toString());
            AgeTipsCallback ageTipsCallback2 = this.ageTipsCallback;
            if (ageTipsCallback2 != null) {
                ageTipsCallback2.onAgeTipsOpenFail("Config error, please check in harbor platform.");
                return;
            }
            return;
        }
        AgeTipsActivity.start(context, gameComplianceInfo.getAge(), gameComplianceInfo.getAgeTips());
    }

    public void showHealthGamePage(Context context, HealthGameTipsListener listener) {
        Logger2.info("GameComplianceManager", "showHealthGamePage");
        String info = LocalConfigStore.PlayDataStore.getGameComplianceConfig(context);
        // Stored first, for the same reason as in showAgeTipsPage.
        this.healthGameTipsListener = listener;
        if (TextUtils.isEmpty(info)) {
            Logger2.debug("GameComplianceManager", "Local Config is empty.");
            HealthGameTipsListener healthGameTipsListener = this.healthGameTipsListener;
            if (healthGameTipsListener != null) {
                healthGameTipsListener.onHealthGameTipsOpenFail("Local Config is empty.");
                return;
            }
            return;
        }
        GameComplianceInfo gameComplianceInfo = GameComplianceInfo.fromJson(context, info);
        // The health page needs only the two splash texts; the age is not checked here.
        if (gameComplianceInfo == null || TextUtils.isEmpty(gameComplianceInfo.getSplashAdvice()) || TextUtils.isEmpty(gameComplianceInfo.getSplashInfo())) {
            Logger2.debug("GameComplianceManager", "Config error, please check in harbor platform.");
            StringBuilder append = new StringBuilder().append("Error config is :");
            Object obj = gameComplianceInfo != null ? gameComplianceInfo.toString() : null;
            Logger2.debug("GameComplianceManager", append.append(obj).toString());
            HealthGameTipsListener healthGameTipsListener2 = this.healthGameTipsListener;
            if (healthGameTipsListener2 != null) {
                healthGameTipsListener2.onHealthGameTipsOpenFail("Config error, please check in harbor platform.");
                return;
            }
            return;
        }
        HealthGameActivity.start(context, gameComplianceInfo.getSplashAdvice(), gameComplianceInfo.getSplashInfo());
    }
}
