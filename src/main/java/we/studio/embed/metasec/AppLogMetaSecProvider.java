/*
 * Feeds AppLog's device and install IDs into the MetaSec SDK. init saves the app ID and sets up
 * MetaSec with whatever IDs AppLog has at that moment. If no device ID was stored, it also
 * registers an AppLog observer so that IDs arriving later reach storeIds. storeIds keeps the IDs
 * only when the device ID is non-empty, then reports the third-party ID and an init scene, and
 * calls the callback.
 */
package we.studio.embed.metasec;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import org.json.JSONObject;

import we.studio.embed.EmbedSDK;
import we.studio.embed.EmbedLog;

public class AppLogMetaSecProvider implements MetaSecProvider {
    public String deviceId;
    public String installId;
    public String appId;

    @Override
    public String getThirdId() {
        return deviceId;
    }

    @Override
    public void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback) {
        // Must be set before initMetaSec, because the MSConfig builder reads this field and
        // reportScene skips reporting while it is empty.
        this.appId = appId;
        initMetaSec(context, appKey, callback);

        // deviceId is still empty here when AppLog had no device ID yet, so the IDs have to be
        // picked up from a later AppLog event.
        if (TextUtils.isEmpty(deviceId)) {
            registerIdObserver(context, callback);
        }
    }

    public final void registerIdObserver(Context context, MetaSecManager.InitCallback callback) {
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                EmbedLog.debug("onIdLoaded: BDDeviceID: " + did + ", InstallID: " + iid);
                // Both this event and onRemoteIdGet go through storeIds, so each event with a
                // non-empty device ID reports again and calls the callback again.
                handleIdsLoaded(AppLogMetaSecProvider.this, did, iid, callback);

            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String did, String s1, String iid, String s2, String s3) {
                EmbedLog.debug("onRemoteIdGet: BDDeviceID: " + did + ", InstallID: " + iid);
                handleIdsLoaded(AppLogMetaSecProvider.this, did, iid, callback);
            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {
            }

            @Override
            public void onAbVidsChange(String s, String s1) {
            }

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {
            }
        });
    }

    public final void initMetaSec(Context context, String appKey, MetaSecManager.InitCallback callback) {
        String did = AppLog.getDid();
        String iid = AppLog.getIid();
        EmbedLog.debug("initMetaSec, deviceID: " + did + ", installID: " + iid);
        // The IDs may still be empty at this point; storeIds then ignores them and the observer
        // supplies them later.
        MSConfig config = new MSConfig.Builder(appId, appKey)
                .setBDDeviceID(did)
                .setClientType(1)
                .setInstallID(iid)
                .build();
        MSManagerUtils.init(context.getApplicationContext(), config);
        storeIds(did, iid, callback);
    }

    public void reportScene(String scene)
    {
        // An empty appId means init has not run yet, so MSManagerUtils.get would have no app ID to
        // look up.
        if(!TextUtils.isEmpty(appId))
        {
            EmbedLog.debug("report scene: "+scene);
            MSManager msManager = MSManagerUtils.get(appId);
            // The IDs are pushed again on every report so that MetaSec uses the latest ones stored
            // by storeIds.
            msManager.setBDDeviceID(deviceId);
            msManager.setInstallID(installId);
            msManager.report(scene);
        }else
        {
            EmbedLog.error("report scene: "+scene+", AppId is null");
        }
    }

    public final void storeIds(String did, String iid, MetaSecManager.InitCallback callback) {
        // Only the device ID is checked, so an empty install ID is stored and passed on as is.
        if (!TextUtils.isEmpty(did)) {
            deviceId = did;
            installId = iid;
            EmbedSDK.reportWThirdID("volc", did);
            reportScene("embed_sdk_init");
            if (callback != null) {
                callback.onIdsReady(did, iid);
            }
        }
    }

    public static void handleIdsLoaded(AppLogMetaSecProvider provider, String did, String iid, MetaSecManager.InitCallback callback) {
        provider.storeIds(did, iid, callback);
    }
}
