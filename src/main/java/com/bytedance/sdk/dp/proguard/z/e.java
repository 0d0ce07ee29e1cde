/*
 * Builds a banner view whose layout is inflated in the constructor and then filled by the
 * three-argument a, either directly or through the static factory. The params object in c_3 and
 * the item in a_4 are read by the attach callback and by both click handlers, so they must be set
 * before the view is attached or tapped. A null item shows the empty placeholder and any other
 * item shows cover, title and like text. A click in either state opens DPDrawPlayActivity, reports
 * "video_banner" through proguard.ap.a, and runs c, which calls b.d with the scene and then
 * onDPClick on the params listener.
 */
package com.bytedance.sdk.dp.proguard.z;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.dpsdk_live.R;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.view.DPCornerFrameLayout;
import com.bytedance.sdk.dp.proguard.bo.j;
import com.bytedance.sdk.dp.proguard.bo.p;
import com.bytedance.sdk.dp.proguard.bt.t;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.r;
import com.bytedance.sdk.dp.utils.s;

import java.util.HashMap;
import java.util.Map;

public class e extends FrameLayout {

    /**
     * Banner settings: radius, title and like-text style, title gravity, scene, component position
     * and the listeners that both click paths forward.
     */
    private DPWidgetBannerParams c_3;
    private String d;

    /**
     * The item set by the three-argument a; when it is null, b shows the empty placeholder instead
     * of the content panel.
     */
    @Nullable
    private j a_4;
    private com.bytedance.sdk.dp.proguard.t.a b;

    public e(@NonNull Context context) {
        super(context);
        // The inflate has to happen here because b looks up the banner's child views by id.
        a();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LG.d("onAttachedToWindow");
        // onDPClientShow fires on each attach only when params, listener and item are all set; the
        // map carries one entry, "group_id", read from a_4.J().
        if (c_3 != null && c_3.mListener != null && a_4 != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", a_4.J());
            c_3.mListener.onDPClientShow(map);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LG.d("onDetachedFromWindow");
    }

    private void a() {
        // Inflates with the context from InnerManager rather than the constructor's context, and
        // attaches the inflated views under this view.
        inflate(InnerManager.getContext(), R.layout.ttdp_banner_view, this);
    }

    private void b() {
        DPCornerFrameLayout frameLayout = findViewById(R.id.ttdp_banner_layout);
        FrameLayout emptyLayout = findViewById(R.id.ttdp_banner_empty_view);
        RelativeLayout contentLayout = findViewById(R.id.ttdp_banner_content_container);
        // Any exception while building the radii, for example a null mRadius, is printed and the
        // corners keep their default; the rest of the binding still runs.
        try {
            //圆角
            float[] radius = new float[c_3.mRadius.length];
            for (int i = 0; i < radius.length; i++) {
                radius[i] = s.a(c_3.mRadius[i]);
            }
            frameLayout.setRadius(radius);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (a_4 == null) {
            emptyLayout.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            emptyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The empty state passes null where the content state passes the item, while
                    // the same scene and listeners are forwarded.
                    DPDrawPlayActivity.b(null, com.bytedance.sdk.dp.proguard.n.c.a().o(),
                            com.bytedance.sdk.dp.proguard.n.c.a().p(), c_3.mScene,
                            c_3.mListener,
                            c_3.mAdListener);
                    // Here c runs before the report; in the content-state handler it runs after
                    // the report.
                    c();
                    com.bytedance.sdk.dp.proguard.ap.a.a("video_banner",
                            c_3.mComponentPosition, c_3.mScene, null, null);
                }
            });
        } else {
            emptyLayout.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            //封面
            ImageView coverView = findViewById(R.id.ttdp_banner_cover);
            // The URL comes from ak().a() when ak() is non-null, and otherwise from the first
            // entry of ah() when that list is non-empty. If both sources are missing, null is
            // passed to the loader.
            String coverUrl = a_4.ak() != null ? a_4.ak().a() : null;
            if (coverUrl == null && a_4.ah() != null && !a_4.ah().isEmpty()) {
                p image = a_4.ah().get(0);
                coverUrl = image.a();
            }
            t.a(InnerManager.getContext())
                    .a(coverUrl)
                    .a("draw_video")
                    .a(Bitmap.Config.RGB_565)
                    .a()
                    .c()
                    .a(coverView);
            LinearLayout titleContainer = findViewById(R.id.ttdp_banner_title_layout);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)
                    titleContainer.getLayoutParams();
            //背景
            int[] colors = {0xb3000000, 0x00000000};
            // 2：标题位于底部
            if (c_3.mTitleGravity == 2) {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP, colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                titleContainer.setBackgroundDrawable(gradientDrawable);
            } else {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                titleContainer.setBackgroundDrawable(gradientDrawable);
            }

            TextView titleView = findViewById(R.id.ttdp_banner_title);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)
                    titleView.getLayoutParams();
            //标题左边距
            titleParams.setMargins(s.a(c_3.mTitleLeftMargin), 0, 0, 0);
            titleView.setLayoutParams(titleParams);
            titleView.setText(a_4.O());
            //标题色
            titleView.setTextSize(c_3.mTitleTextSize);
            titleView.setTextColor(c_3.mTitleTextColor);
            if (c_3.mTitleTypeface != null) {
                titleView.setTypeface(c_3.mTitleTypeface);
            }
            //点赞文字
            TextView upView = findViewById(R.id.ttdp_banner_up_text);
            LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams)
                    upView.getLayoutParams();
            // The left gap is 16 passed through s.a, and the right gap takes the title's right
            // margin, so the like text closes the title row.
            upParams.setMargins(s.a(16.0F),
                    0, s.a(c_3.mTitleRightMargin), 0);
            upView.setLayoutParams(upParams);
            upView.setText(r.a(a_4.ad(), 2) + "人点赞");
            //点赞色
            upView.setTextSize(c_3.mUpTextSize);
            upView.setTextColor(c_3.mUpTextColor);
            if (c_3.mUpTypeface != null) {
                upView.setTypeface(c_3.mUpTypeface);
            }
            // GONE rather than INVISIBLE, so the hidden like text takes no space in the row.
            upView.setVisibility(c_3.mShowUp ? VISIBLE : GONE);

            // The listener goes on the whole view in the content state; in the empty state only
            // the placeholder layout is clickable.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DPDrawPlayActivity.b(a_4, com.bytedance.sdk.dp.proguard.n.c.a().o(),
                            com.bytedance.sdk.dp.proguard.n.c.a().p(), c_3.mScene,
                            c_3.mListener, c_3.mAdListener);
                    com.bytedance.sdk.dp.proguard.ap.a.a("video_banner",
                            c_3.mComponentPosition, c_3.mScene, a_4, null);
                    c();
                }
            });
        }
    }

    /**
     * Runs after each click: it passes the scene to b.d when b exists, then sends onDPClick with
     * the same single "group_id" map that the attach callback builds.
     */
    private void c() {
        if (b != null) {
            b.d(c_3.mScene);
        }

        if (c_3 != null && c_3.mListener != null && a_4 != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", a_4.J());
            c_3.mListener.onDPClick(map);
        }
    }

    /**
     * Creates the view with the InnerManager context and binds it at once, so callers get a view
     * that is already populated.
     */
    public static e a(DPWidgetBannerParams params, j feedItem,
            String scene) {
        e view = new e(InnerManager.getContext());
        view.a(feedItem, params, scene);
        return view;
    }

    /**
     * Each call stores the three values, replaces b with a new object built from the scene and
     * "banner", and rebinds every child view through b.
     */
    public void a(j feedItem, DPWidgetBannerParams params, String scene) {
        this.a_4 = feedItem;
        this.c_3 = params;
        this.d = scene;
        b = new com.bytedance.sdk.dp.proguard.t.a(null, scene, "banner",
                null);
        b();
    }
}
