/*
 * Adapts a Mintegral native advanced handler to the feed-list base class. The constructor sets up
 * the helper and creates the handler only for an Activity context. loadAd configures size, mute
 * and close state, then attaches a listener that forwards load, impression, click and full-screen
 * close events to the feed listener, and then starts loading. getFeedList wraps the single handler
 * in one Feed, which the listener callbacks report as the event source. getView returns the
 * handler's view group and pauses or resumes the handler as it is hidden or shown.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.MintegralHelper;

import java.util.ArrayList;
import java.util.List;

public class MobvistaAutoFeedList extends BaseFeedList<MBNativeAdvancedHandler> {
	private Context context;
	private MBNativeAdvancedHandler handler;
	/**
	 * Set only when the constructor received an Activity. loadAd checks this flag rather than the
	 * handler, which stays null otherwise.
	 */
	private boolean activityContext;
	/**
	 * Read by the listener callbacks in loadAd as the event source. It is assigned only when
	 * getFeedList runs.
	 */
	private Feed<MBNativeAdvancedHandler> feed;

	public MobvistaAutoFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
		super(context, lineItem, feedAdListener);
		TAG = "MintegralFeedList";
		this.context = context;
		MintegralHelper.init(this.context, lineItem.getServerExtras());
		// The handler constructor takes an Activity, so any other context leaves the handler null
		// and makes loadAd fail the request.
		if (this.context instanceof Activity) {
			activityContext = true;
			handler = new MBNativeAdvancedHandler((Activity) this.context,
					MintegralHelper.getPlacementId(lineItem.getServerExtras()),
					MintegralHelper.getAdUnitId(lineItem.getServerExtras()));
		}
	}

	@Override
	public void destroy() {
		// The guard is needed because the handler is null when the context was not an Activity.
		if (handler != null) {
			handler.release();
		}
	}

	@Override
	public List<Feed<MBNativeAdvancedHandler>> getFeedList(CustomFeedList<MBNativeAdvancedHandler> customFeedList) {
		List<Feed<MBNativeAdvancedHandler>> feeds = new ArrayList<>();
		// Returns a one-element list wrapping the handler, and keeps that Feed in the field used
		// by the callbacks.
		feeds.add(feed = new Feed<>(customFeedList, handler));
		return feeds;
	}

	@Override
	public void loadAd(int num) {
		if (activityContext) {
			AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
			LogUtil.d(TAG, "AdConfig Express AdSize: " + adSize);
			// The size comes from the ad config's express size or its default, converted to pixels
			// against the stored context.
			handler.setNativeViewSize(adSize.getWidthPx(context), adSize.getHeightPx(context));
			boolean isMuted = getAdConfig().isMuted();
			LogUtil.d(TAG, "AdConfig muted: " + isMuted);
			// A muted config maps to state 1 and an unmuted one to 2.
			handler.setPlayMuteState(isMuted ? 1 : 2);
			handler.setCloseButtonState(MBMultiStateEnum.negative);
			//video auto play
			handler.autoLoopPlay(3);
			// The listener is attached before load() so that it receives the load outcome.
			handler.setAdListener(new NativeAdvancedAdListener() {
				@Override
				public void onLoadSuccessed(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "onLoadSuccessed");
					getFeedAdListener().onAdLoaded();
				}

				@Override
				public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
					LogUtil.e(TAG, "onLoadFailed: " + s);
					getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
				}

				@Override
				public void onLogImpression(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "onLogImpression");
					getFeedAdListener().onAdShown(feed);
				}

				@Override
				public void onClick(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "onClick");
					getFeedAdListener().onAdClicked(feed);
				}

				@Override
				public void onLeaveApp(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "onLeaveApp");
				}

				@Override
				public void showFullScreen(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "showFullScreen");
				}

				@Override
				public void closeFullScreen(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "closeFullScreen");
					// Only closing full screen reports onAdClosed to the feed listener; onClose is
					// just logged.
					getFeedAdListener().onAdClosed(feed);
				}

				@Override
				public void onClose(MBridgeIds mBridgeIds) {
					LogUtil.d(TAG, "onClose");
				}
			});
			handler.load();
		} else {
			// Non-Activity contexts fail immediately with an invalid-request error, and no SDK
			// load is started.
			getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
		}
	}

	@Override
	public FeedData getFeedData(MBNativeAdvancedHandler handler) {
		FeedData feedData = new FeedData();
		feedData.setAdMode(1);
		return feedData;
	}

	@Override
	public View getView(@NonNull MBNativeAdvancedHandler handler, FeedType feedType, NativeAdLayout nativeAdLayout) {
		// The SDK renders the ad itself, so its container is returned as is and nativeAdLayout and
		// feedType are not used.
		ViewGroup expressAdContainer = handler.getAdViewGroup();
		// 監聽廣告的可見狀態
		new InteractionTracker().trackImpression(expressAdContainer, new SimpleImpressionListener() {
			@Override
			public void onImpression() {
				LogUtil.d(TAG, "onImpression");
			}

			@Override
			public void onVisible() {
				LogUtil.d(TAG, "onVisible");
				// Resuming when visible and pausing when hidden ties the handler's playback to
				// whether the container is on screen.
				handler.onResume();
			}

			@Override
			public void onHidden() {
				LogUtil.d(TAG, "onHidden");
				handler.onPause();
			}
		});
		return expressAdContainer;
	}
}
