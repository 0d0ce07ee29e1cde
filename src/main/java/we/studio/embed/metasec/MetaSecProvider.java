/*
 * Contract for a source of a third-party ID and its setup.
 */
package we.studio.embed.metasec;

import android.content.Context;

public interface MetaSecProvider {
    String getThirdId();

    void init(Context context, String appId, String appKey, MetaSecManager.InitCallback callback);
}
