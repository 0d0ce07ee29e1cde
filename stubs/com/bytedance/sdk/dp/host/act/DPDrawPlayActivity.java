/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.host.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPBannerListener;
import com.bytedance.sdk.dp.proguard.bo.j;
import com.bytedance.sdk.dp.utils.InnerManager;

/** Full-screen short-video player opened from a banner card: shows the draw feed. */
public class DPDrawPlayActivity extends FragmentActivity {
    private static final int CONTAINER_ID = 0x0d0d0001;

    public static void b(j item, int contentType, int channelType, String scene, IDPBannerListener listener, IDPAdListener adListener) {
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPDrawPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content_type", contentType);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("scene", scene);
        intent.putExtra("group_id", item == null ? 0L : item.J());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(CONTAINER_ID);
        setContentView(root);
        if (savedInstanceState == null) {
            DPWidgetDrawParams params = DPWidgetDrawParams.obtain()
                    .drawContentType(getIntent().getIntExtra("content_type", 1))
                    .drawChannelType(getIntent().getIntExtra("channel_type", 2));
            getSupportFragmentManager().beginTransaction()
                    .add(CONTAINER_ID, DPSdk.factory().createDraw(params).getFragment()).commit();
        }
    }
}
