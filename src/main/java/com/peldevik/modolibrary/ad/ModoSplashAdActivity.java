/*
 * Full-screen activity for a splash ad. onCreate inflates the layout, keeps the ad container,
 * shows the app's own launcher icon, and calls showSplashAd, which reads the unit id from the
 * "AdUnit_ID" extra set by AdManager.showSplash. setListener both attaches the listener and starts
 * the load, so the load begins before the container and bottom text are set. The activity finishes
 * itself when the ad is closed, skipped or fails to load.
 */
package com.peldevik.modolibrary.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.FrameLayout;

import com.peldevik.modolibrary.R;
import com.peldevik.modolibrary.util.Logger2;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class ModoSplashAdActivity extends Activity {
    public SplashAd splashAd;
    public FrameLayout container;

    public void showSplashAd(Activity context) {
        Logger2.log("showSplashAd");
        String adUnitId;
        Intent intent = getIntent();
        //获取启动开屏界面时携带的广告位ID
        adUnitId = intent.getStringExtra("AdUnit_ID");
        SplashAd splashAd = new SplashAd(context);
        splashAd.setAdUnitId(adUnitId);
        this.splashAd = splashAd;
        // Besides attaching the listener, this call starts the load, so the load begins before
        // setContainer and configureBottomText run.
        setListener(splashAd);
        splashAd.setContainer(container);
        configureBottomText(splashAd);
    }

    public final void loadSplashAd(SplashAd splashAd){
        splashAd.loadAd();
    }

    public final void setListener(SplashAd splashAd) {
        splashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdClosed(ILineItem lineItem) {
                Logger2.log("onAdClosed");
                // Closing, skipping and a failed load all finish the activity, which returns the
                // user to the screen that started it.
                closeSplash();
            }

            @Override
            public void onAdLoaded(ILineItem lineItem) {
                Logger2.log("onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Logger2.log("onAdFailedToLoad");
                closeSplash();
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                Logger2.log("onAdShown");
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
                Logger2.log("onAdClicked");
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
                Logger2.log("onAdSkipped");
                closeSplash();

            }
        });
        loadSplashAd(splashAd);
    }


    public void configureBottomText(SplashAd splashAd) {
        splashAd.setBottomText("Your app name", "Short description of your app");
    }

    public void closeSplash(){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        Logger2.log("splashOnCreate");
        // The container has to be found before showSplashAd runs, because showSplashAd hands it to
        // the SplashAd.
        container = findViewById(R.id.splash_ad_container);
        ImageView ico = findViewById(R.id.modo_app_logo);
        // Loads the launcher icon from the application info rather than from a fixed drawable, so
        // the screen shows the host app's own icon.
        ico.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));

        this.showSplashAd(this);
    }
}
