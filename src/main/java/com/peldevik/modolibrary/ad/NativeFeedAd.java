/*
 * Wraps a feed-list native ad that yields one ad view per request. init creates the FeedList, asks
 * for one ad as wide as the screen and seven-tenths as tall, and starts loading. getAdView then
 * installs a listener that forwards events to the caller and returns the first view the ready list
 * can build. reset clears and hides the caller-supplied container and starts a new load, so init
 * must run before either of the other two methods.
 */
package com.peldevik.modolibrary.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.util.Logger2;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

import java.util.List;

public class NativeFeedAd {

    /**
     * Supplied by the caller; while it is null, reset does nothing at all, including the reload.
     */
    public FrameLayout container;
    public FeedList feedList;

    public void reset() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            feedList.loadAd();
        }
    }

    public void init(Activity activity, String UID) {
        // 创建 FeedList 对象
        feedList = new FeedList(activity);
        feedList.setAdUnitId(UID);  // 设置广告单元 ID

        // 设置广告数量
        setCount(feedList, 1);

        // 获取屏幕尺寸
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        // Integer math multiplies first, so a 1080-pixel-wide screen gives 1080 * 7 / 10 = 756
        // pixels.
        int adHeight = screenWidth * 7 / 10;  // 广告高度为屏幕宽度的 7/10

        // 设置广告大小
        setExpressSize(feedList, screenWidth, adHeight);

        // Loading starts here, before getAdView has installed any listener.
        loadAd(feedList);

        Logger2.log("initNativeAd");
    }

    public void loadAd(FeedList feedList) {
        // 加载广告
        feedList.loadAd();
    }


    public void setCount(FeedList feedList, int count) {
        feedList.setCount(count);
    }

    public void setExpressSize(FeedList feedList, int width, int height) {
        feedList.setExpressAdSize(new AdSize(width, height));
    }

    public View getAdView(AdListener2 listener2) {
        feedList.setADListener(new FeedAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                Logger2.log("onAdLoaded");
                listener2.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Logger2.log("onAdFailedToLoad" + adError);
                listener2.onAdFailed();
            }

            @Override
            public void onAdShown(ILineItem iLineItem, @Nullable Feed feed) {
                Logger2.log("onAdShown");
                listener2.onAdShown();
            }

            @Override
            public void onAdClicked(ILineItem iLineItem, @Nullable Feed feed) {
                Logger2.log("onAdClicked");
                listener2.onAdClicked();
            }

            @Override
            public void onAdClosed(ILineItem iLineItem, @Nullable Feed feed) {
                Logger2.log("onAdClosed");
                listener2.onAdClosed();
            }
        });

        // When the list is not ready, no view is built and the method returns null, while the
        // listener installed above still forwards later events.
        if (feedList.isReady()) {
            List<Feed> feedList1 = feedList.getFeedList();
            // Every feed is rendered with the same large layout whose whole area responds to taps,
            // and the loop stops at the first feed that yields a non-null view.
            NativeAdLayout adLayout = NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All());
            for (Feed feed : feedList1) {
                View view = feed.getView(adLayout);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;//无广告
    }

}
