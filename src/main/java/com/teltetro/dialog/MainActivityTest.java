/*
 * Provides a manual test screen for ModoSdk calls: onCreate turns on Logger2 logging, binds eleven
 * buttons to this activity and keeps the container that hosts banners. onClick maps each button id
 * to one SDK call with fixed literal arguments and listeners whose methods are all empty, so this
 * screen itself reacts to no result. Nothing enforces order: initialisation has its own button,
 * and the other buttons do not check that it was pressed.
 */
package com.teltetro.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.peldevik.modolibrary.ModoSdk;
import com.peldevik.modolibrary.callback.AdListener2;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.callback.SuccessCallback;
import com.peldevik.modolibrary.util.Logger2;

public class MainActivityTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Host view for banner ads; the native ad button does not use it.
     */
    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);

        // Logging is enabled before any button can trigger an SDK call.
        Logger2.enableLog();

        this.findViewById(R.id.ad_init).setOnClickListener(this);
        this.findViewById(R.id.ad_show_banner).setOnClickListener(this);
        this.findViewById(R.id.ad_show_inter).setOnClickListener(this);
        this.findViewById(R.id.ad_show_native).setOnClickListener(this);
        this.findViewById(R.id.ad_show_reward).setOnClickListener(this);
        this.findViewById(R.id.ad_show_splash).setOnClickListener(this);
        this.findViewById(R.id.ad_hide_banner).setOnClickListener(this);
        this.findViewById(R.id.ad_hide_inter).setOnClickListener(this);
        this.findViewById(R.id.ad_hb_init).setOnClickListener(this);
        this.findViewById(R.id.ad_hb_show).setOnClickListener(this);
        this.findViewById(R.id.ad_hb_render).setOnClickListener(this);
        container = this.findViewById(R.id.ad_container_ad);
    }

    public void onClick(View v) {
        // Switching on R.id values compiles only while they are final constants; every case
        // returns, and an id without a case does nothing.
        switch (v.getId()) {
            case R.id.ad_init:
                // The SDK is initialised only from this button, with the fixed arguments shown.
                ModoSdk.initSdk(this, "", "", "", "", 1);
                return;
            case R.id.ad_show_banner:
                // The banner is placed into container; the ad_hide_banner button calls hideBanner
                // for it.
                ModoSdk.showBannerAd(
                        container,
                        new AdListener2() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void onAdFailed() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        }
                );
                return;
            case R.id.ad_show_inter:
                // The interstitial takes no container, only a listener; ad_hide_inter calls
                // hideInterstitial.
                ModoSdk.showInterstitialAd(
                        new AdListener2() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void onAdFailed() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        }
                );
                return;
            case R.id.ad_show_reward:
                // Reward video callbacks cover loading, video start and completion and the reward
                // outcome; every one is left empty here.
                ModoSdk.showRewardVideo(
                        "",
                        new RewardAdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void onAdError() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onVideoStarted() {
                            }

                            @Override
                            public void onVideoCompleted() {
                            }

                            @Override
                            public void onRewardEarned() {
                            }

                            @Override
                            public void onRewardFailed() {
                            }
                        }
                );
                return;
            case R.id.ad_show_splash:
                // The splash ad is shown with this activity and a fixed string argument.
                ModoSdk.showSplashAd(
                        this,
                        ""
                );
                return;
            case R.id.ad_show_native:
                // The view returned by getNativeAdView is only concatenated into a log line under
                // the FenviTro tag and never attached to the layout.
                Log.i(
                        "FenviTro",
                        "nativeView: " +
                                ModoSdk.getNativeAdView(
                                        new AdListener2() {
                                            @Override
                                            public void onAdLoaded() {
                                            }

                                            @Override
                                            public void onAdShown() {
                                            }

                                            @Override
                                            public void onAdFailed() {
                                            }

                                            @Override
                                            public void onAdClicked() {
                                            }

                                            @Override
                                            public void onAdClosed() {
                                            }
                                        }
                                )
                );
                return;
            case R.id.ad_hide_banner:
                ModoSdk.hideBanner();
                return;
            case R.id.ad_hide_inter:
                ModoSdk.hideInterstitial();
                return;
            case R.id.ad_hb_init:
                // Called with fixed literal arguments and a SuccessCallback that ignores both
                // success and failure.
                ModoSdk.requestHongbao(
                        "tixian",
                        "",
                        "0",
                        0.0,
                        "1",
                        new SuccessCallback() {
                            @Override
                            public void onSuccess(String response) {
                            }

                            @Override
                            public void onFailure(String e) {
                            }
                        }
                );
                return;
            case R.id.ad_hb_show:
                // The string arguments are passed exactly as written; the callback ignores both
                // outcomes.
                ModoSdk.showHongbaoDialog(
                        this,
                        "123456",
                        "10069",
                        "60001",
                        new SuccessCallback() {
                            @Override
                            public void onSuccess(String msg) {
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        }
                );
                return;
            case R.id.ad_hb_render:
                // Takes this activity, a string and an int, and reports through the same empty
                // SuccessCallback shape as the two calls above.
                ModoSdk.showHongbao(
                        this,
                        "",
                        1,
                        new SuccessCallback() {
                            @Override
                            public void onFailure(String msg) {
                            }

                            @Override
                            public void onSuccess(String success) {}
                        }
                );
                return;
        }
    }
}
