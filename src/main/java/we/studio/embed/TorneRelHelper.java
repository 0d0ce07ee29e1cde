package we.studio.embed;

import android.content.Context;

/**
 * Marks the events of an app that bundles the TorneRel ad SDK; throws when the SDK is absent.
 */
public class TorneRelHelper {
    public static final TorneRelHelper INSTANCE = new TorneRelHelper();

    public void init(Context context) throws ClassNotFoundException {
        Class.forName("com.tornerel.ads.core.api.TorneRelAds");
        EventProperties.put("ad_sdk", "TorneRel");
    }
}
