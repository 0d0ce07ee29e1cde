/*
 * Builds one native-ad view tree in code and lets an adapter fill it. A static factory fixes the
 * layout id, and inflate must run before any setter, because every setter and has* check tests the
 * view fields that inflate assigns; while those fields are null, the setters do nothing. inflate
 * also rebuilds the interactive view list from the current InteractiveArea. Each image setter
 * replaces its container's content through putInto, so calling a setter again swaps the view
 * rather than stacking another. View ids are generated once per instance and reused on every
 * inflate.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad template: icon, title, advertiser, body, media, rating, ad-choices and
 * call-to-action. The SDK builds its views when a feed is rendered into it; the adapter then fills
 * it and registers the interactive views with its network.
 */
public class NativeAdLayout {
    /**
     * The only layout id defined; getLayoutId returns it for every layout made by getLargeLayout1.
     */
    private static final int LAYOUT_LARGE_1 = 1;

    private final int layoutId;
    /**
     * inflate reads this value, so setInteractiveArea only takes effect if it is called before
     * inflate.
     */
    private InteractiveArea interactiveArea = InteractiveArea.All();

    private ViewGroup rootLayout;
    private ViewGroup iconLayout;
    private TextView titleView;
    private TextView advertiserView;
    private TextView bodyView;
    private ViewGroup mediaViewLayout;
    /**
     * The last view placed through setMediaView, which setMedia and setMediaGroupImageList also
     * use; inflate resets it to null.
     */
    private View mediaView;
    private TextView ratingView;
    private ViewGroup adChoicesLayout;
    private TextView callToActionView;
    /**
     * Only inflate fills this list; the getter returns this same list, so a holder sees it cleared
     * and refilled on the next inflate.
     */
    private final List<View> interactiveViewList = new ArrayList<>();

    /**
     * Ids are drawn when the object is constructed, so repeated inflate calls give the new views
     * the same ids and getTitleId and the other id getters stay valid.
     */
    private final int titleId = ViewUtil.generateViewIdCompat();
    private final int bodyId = ViewUtil.generateViewIdCompat();
    private final int advertiserId = ViewUtil.generateViewIdCompat();
    private final int callToActionId = ViewUtil.generateViewIdCompat();
    private final int adChoicesLayoutId = ViewUtil.generateViewIdCompat();

    private NativeAdLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * The large template: a header row (icon, title, advertiser), the body, a wide media area, and
     * a footer row (rating, ad choices, call-to-action).
     */
    public static NativeAdLayout getLargeLayout1() {
        return new NativeAdLayout(LAYOUT_LARGE_1);
    }

    /**
     * Does nothing for an empty URL or a null view. Any Exception or Error thrown by the Glide
     * call itself is printed and swallowed, so it does not reach the caller.
     */
    public static void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining; the new area applies only at the next inflate.
     */
    public NativeAdLayout setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
        return this;
    }

    /**
     * Builds (or rebuilds) the template's views; called by the SDK before an adapter fills it.
     */
    public NativeAdLayout inflate(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp converted to pixels for this device; used around the root and as the gap between
        // the icon and the text column.
        int pad = ScreenUtil.dp2px(context, 8);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        iconLayout = new FrameLayout(context);
        int iconSize = ScreenUtil.dp2px(context, 40);
        header.addView(iconLayout, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setId(titleId);
        advertiserView = new TextView(context);
        advertiserView.setId(advertiserId);
        texts.addView(titleView);
        texts.addView(advertiserView);
        // Width 0 with weight 1 makes the text column take all the header width left after the 40
        // dp icon.
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);

        bodyView = new TextView(context);
        bodyView.setId(bodyId);
        root.addView(bodyView);

        mediaViewLayout = new FrameLayout(context);
        // The media area spans the full width at a fixed height of 180 dp.
        root.addView(mediaViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 180)));

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER_VERTICAL);
        ratingView = new TextView(context);
        // Weight 1 on the rating pushes the ad-choices box and the call-to-action to the right end
        // of the footer.
        footer.addView(ratingView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        adChoicesLayout = new FrameLayout(context);
        adChoicesLayout.setId(adChoicesLayoutId);
        footer.addView(adChoicesLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        callToActionView = new TextView(context);
        callToActionView.setId(callToActionId);
        // Default label that stays until setCallToAction supplies a non-empty text.
        callToActionView.setText("Open");
        footer.addView(callToActionView);
        root.addView(footer);

        rootLayout = root;
        // The old media reference belonged to the discarded tree, so it is cleared.
        mediaView = null;
        interactiveViewList.clear();
        // A null area counts as All, which makes the root, icon, title, body and media containers
        // clickable. The call-to-action is added in every case, so any other area leaves it as the
        // only interactive view. The advertiser, rating and ad-choices views are never added.
        if (interactiveArea == null || interactiveArea.isAll()) {
            interactiveViewList.add(rootLayout);
            interactiveViewList.add(iconLayout);
            interactiveViewList.add(titleView);
            interactiveViewList.add(bodyView);
            interactiveViewList.add(mediaViewLayout);
        }
        interactiveViewList.add(callToActionView);
        return this;
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setBody(String body) {
        if (bodyView != null) bodyView.setText(body);
    }

    public void setAdvertiser(String advertiser) {
        if (advertiserView != null) advertiserView.setText(advertiser);
    }

    public void setCallToAction(String callToAction) {
        // A null or empty text keeps the current label, so the "Open" default survives.
        if (callToActionView != null && !TextUtils.isEmpty(callToAction)) callToActionView.setText(callToAction);
    }

    public void setRating(double rating) {
        // A zero or negative rating leaves the view unchanged; a rating of 4.5 shows as "4.5".
        if (ratingView != null && rating > 0) ratingView.setText(String.valueOf(rating));
    }

    /**
     * Creates a fresh ImageView on each call and puts it in place of whatever the icon container
     * held before starting the load.
     */
    public void setIcon(String url) {
        if (iconLayout != null && !TextUtils.isEmpty(url)) {
            ImageView imageView = new ImageView(iconLayout.getContext());
            putInto(iconLayout, imageView);
            loadImage(url, imageView);
        }
    }

    public void setIcon(Drawable drawable) {
        if (iconLayout != null && drawable != null) {
            ImageView imageView = new ImageView(iconLayout.getContext());
            imageView.setImageDrawable(drawable);
            putInto(iconLayout, imageView);
        }
    }

    /**
     * Goes through setMediaView so that getMediaView reports this ImageView; the view is attached
     * before loadImage is called.
     */
    public void setMedia(String url) {
        if (mediaViewLayout != null && !TextUtils.isEmpty(url)) {
            ImageView imageView = new ImageView(mediaViewLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setMediaView(imageView);
            loadImage(url, imageView);
        }
    }

    /**
     * Lays the images side by side in equal widths, so three URLs give three views of one third
     * each. An empty entry still gets a view but no load, because loadImage skips it.
     */
    public void setMediaGroupImageList(List<String> urls) {
        if (mediaViewLayout == null || urls == null || urls.isEmpty()) {
            return;
        }
        LinearLayout group = new LinearLayout(mediaViewLayout.getContext());
        group.setOrientation(LinearLayout.HORIZONTAL);
        for (String url : urls) {
            ImageView imageView = new ImageView(group.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            group.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            loadImage(url, imageView);
        }
        setMediaView(group);
    }

    /**
     * A null view is ignored and leaves the previous media in place.
     */
    public void setMediaView(View view) {
        if (mediaViewLayout != null && view != null) {
            putInto(mediaViewLayout, view);
            mediaView = view;
        }
    }

    public void setAdChoicesView(View view) {
        if (adChoicesLayout != null && view != null) {
            putInto(adChoicesLayout, view);
        }
    }

    public void setAdChoices(Bitmap logo) {
        if (adChoicesLayout != null && logo != null) {
            ImageView imageView = new ImageView(adChoicesLayout.getContext());
            imageView.setImageBitmap(logo);
            putInto(adChoicesLayout, imageView);
        }
    }

    /**
     * Empties the container so this view is its only child, stretched to fill it. Passing the view
     * already in the container still works, because removeAllViews takes it out before it is added
     * again.
     */
    private static void putInto(ViewGroup container, View view) {
        ViewUtil.removeFromParent(view);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the live list, not a copy; it is empty until inflate runs.
     */
    public List<View> getInteractiveViewList() {
        return interactiveViewList;
    }

    public TextView getCallToAction() {
        return callToActionView;
    }

    public ViewGroup getMediaViewLayout() {
        return mediaViewLayout;
    }

    public ViewGroup getIconLayout() {
        return iconLayout;
    }

    public ViewGroup getAdChoicesLayout() {
        return adChoicesLayout;
    }

    public View getMediaView() {
        return mediaView;
    }

    /**
     * This and the other has* checks are false before inflate and true after it, because inflate
     * always assigns these views.
     */
    public boolean hasCallToAction() {
        return callToActionView != null;
    }

    public boolean hasMediaViewLayout() {
        return mediaViewLayout != null;
    }

    public boolean hasIconLayout() {
        return iconLayout != null;
    }

    public boolean hasAdChoicesLayout() {
        return adChoicesLayout != null;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getBodyId() {
        return bodyId;
    }

    public int getCallToActionId() {
        return callToActionId;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public int getAdChoicesLayoutId() {
        return adChoicesLayoutId;
    }
}
