/*
 * Supports the Baidu ad adapter: it reads settings from server extras maps, maps Baidu error codes
 * onto AdError, and starts the Baidu SDK. init runs its set-up only on the first call. After a
 * fixed 1500 ms delay on the main thread, it sets initSuccess and flushes the listeners queued by
 * registerInitListener. Listeners registered after that point are called at once. Registration and
 * dispatch are both synchronized on the class, so the listener list is not changed during a flush.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.BaiduGlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduHelper {

  public final static String BIDDING_FAIL_REASON = "203";

  /**
   * Created lazily on the first registration before init succeeds, and cleared after each
   * dispatch, so each queued listener is called once.
   */
  private static List<InitListener> initListeners;

  /**
   * Set on the first init call and never reset, so later init calls only log.
   */
  private static boolean initStarted = false;
  /**
   * Once true, registerInitListener calls new listeners directly instead of queuing them.
   */
  private static boolean initSuccess = false;

  public static void notifyInitSuccess() {
    dispatchInitListeners();
  }

  private synchronized static void dispatchInitListeners() {
    if (initListeners == null || initListeners.isEmpty()) return;
    for (InitListener initListener : initListeners) {
      if (initListener != null) {
        initListener.onSuccess();
      }
    }
    initListeners.clear();
  }

  public static AdError getAdError(int errorCode, String message) {
    AdError adError;
    // Example: 1040003 gives TIMEOUT, 0 gives NO_FILL, and an unlisted code such as 2 gives
    // INTERNAL_ERROR. The original code and message are appended in every case.
    switch (errorCode) {
      case 1040001:
      case 34312:
      case 103011:
      case 103012:
      case 103060:
      case 107001:
      case 107002:
      case 107003:
      case 3040001:
      case 1:
        adError = AdError.INVALID_REQUEST();
        break;
      case 1020001:
        adError = AdError.NETWORK_ERROR();
        break;
      case 1040003:
        adError = AdError.TIMEOUT();
        break;
      case 0:
        adError = AdError.NO_FILL();
        break;
      default:
        adError = AdError.INTERNAL_ERROR();
        break;
    }
    return adError
        .appendError(errorCode, message);
  }

  public static String getAdPlaceId(Map<String, String> serverExtras) {
    String adPlaceId = serverExtras.get("adplace_id");
    LogUtil.d("BaiduHelper", "adplace_id: " + adPlaceId);
    return adPlaceId;
  }

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get("app_id");
    LogUtil.d("BaiduHelper", "app_id: " + appId);
    return appId;
  }

  public static String getAppName(Context context) {
    String applicationName = "";
    try {
      PackageManager packageManager = context.getApplicationContext().getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
      // Any failure, including a label that is not a String, leaves the result as "".
      applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return applicationName;
  }

  /**
   * Maps the TorneRel download confirm network setting to Baidu's download confirm policy.
   */
  public static int getDownloadAppConfirmPolicy() {
    int downloadConfirmNetwork = TorneRelAds.getDefault().getDownloadConfirmNetwork();
    // Example: a setting of 2 returns 2, 4 returns 1, and any other value, such as 0, returns 3.
    switch (downloadConfirmNetwork) {
      case 2:
        return 2;
      case 4:
        return 1;
      default:
        return 3;
    }
  }

  public static int getFeedListMode(Map<String, String> serverExtras) {
    String use_ecpm_level = serverExtras.get("feedlist_mode");
    int feedListMode = 0;
    // A missing or blank value gives 0 and the value is trimmed, so " 3 " gives 3. Non-numeric
    // text throws NumberFormatException to the caller, because nothing here catches it. The two
    // mode getters below follow the same rules.
    if (!(use_ecpm_level == null || TextUtils.isEmpty(use_ecpm_level.trim()))) {
      feedListMode = Integer.parseInt(use_ecpm_level.trim());
    }
    LogUtil.d("BaiduHelper", "feedlist_mode: " + feedListMode);
    return feedListMode;
  }

  public static int getInterstitialMode(Map<String, String> serverExtras) {
    String use_ecpm_level = serverExtras.get("interstitial_mode");
    int interstitialMode = 0;
    if (!(use_ecpm_level == null || TextUtils.isEmpty(use_ecpm_level.trim()))) {
      interstitialMode = Integer.parseInt(use_ecpm_level.trim());
    }
    LogUtil.d("BaiduHelper", "interstitial_mode: " + interstitialMode);
    return interstitialMode;
  }

  public static AdError getInvalidEcpmLevelError(String ecpmLevel) {
    return AdError.INTERNAL_ERROR().appendError("Invalid eCPM Level: " + ecpmLevel);
  }

  public static int getNativeMode(Map<String, String> serverExtras) {
    String use_ecpm_level = serverExtras.get("native_mode");
    int nativeMode = 0;
    if (!(use_ecpm_level == null || TextUtils.isEmpty(use_ecpm_level.trim()))) {
      nativeMode = Integer.parseInt(use_ecpm_level.trim());
    }
    LogUtil.d("BaiduHelper", "native_mode: " + nativeMode);
    return nativeMode;
  }

  public static String getSdkVersion() {
    return AdSettings.getSDKVersion();
  }

  public static void init(Context context, String adAppId) {
    LogUtil.d("BaiduHelper",
        "Baidu SDK Version: " + getSdkVersion() +
            ", Mediation SDK Version: " + getMediationVersion() +
            ", TorneRel Version Must >= 1.16.6");
    // The version line above is logged on every call, before this guard.
    if (initStarted) return;
    initStarted = true;
    BaiduGlobalConfig globalConfig = NetworkConfigs.getGlobalNetworkConfig(BaiduGlobalConfig.class);
    LogUtil.d("BaiduHelper", globalConfig != null ? "Has BaiduGlobalConfig" : "Don't Has BaiduGlobalConfig");
    BDAdConfig.Builder builder = new BDAdConfig.Builder()
        .setAppName(getAppName(context))
        .setAppsid(adAppId);
    // Dialog parameters are set only when a global Baidu config supplies a download pop style.
    if (globalConfig != null && globalConfig.getDownloadPopStyle() != null) {
      builder.setDialogParams(globalConfig.getDownloadPopStyle());
    }
    BDAdConfig baiduAdConfig = builder.build(context.getApplicationContext());
    baiduAdConfig.init();
    // Success is marked on the main thread 1500 ms after init() rather than from an SDK callback,
    // and the listeners are flushed right after the flag is set.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("BaiduHelper", "Init Success");
        setInitSuccess(true);
        notifyInitSuccess();
      }
    }, 1500);
  }

  public synchronized static void registerInitListener(InitListener listener) {
    // A null listener is ignored, and one already queued (by equals) is not added twice.
    if (listener == null) return;
    if (initSuccess) {
      listener.onSuccess();
      return;
    }
    if (initListeners == null) {
      initListeners = new ArrayList<>();
    }

    if (!initListeners.contains(listener)) {
      initListeners.add(listener);
    }
  }

  public static boolean useEcpmLevel(Map<String, String> serverExtras) {
    String use_ecpm_level = serverExtras.get("use_ecpm_level");
    boolean useEcpmLevel = false;
    if (!(use_ecpm_level == null || TextUtils.isEmpty(use_ecpm_level.trim()))) {
      try {
        // Unlike the mode getters, the untrimmed value is parsed here, so " 1" throws, is caught
        // and gives false; only a value that parses to exactly 1 gives true.
        useEcpmLevel = Integer.parseInt(use_ecpm_level) == 1;
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
    LogUtil.d("BaiduHelper", "use_ecpm_level: " + useEcpmLevel);
    return useEcpmLevel;
  }

  public static boolean setInitSuccess(boolean initSuccess) {
    // Returns the value just assigned.
    return BaiduHelper.initSuccess = initSuccess;
  }

  public interface InitListener {
    void onSuccess();
  }

  public static String getMediationVersion() {
    return "9.271.0";
  }
}
