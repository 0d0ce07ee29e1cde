package com.teltetro.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.peldevik.modolibrary.a;
import com.peldevik.modolibrary.callback.b;
import com.peldevik.modolibrary.callback.d;

public class MainActivityTest extends AppCompatActivity implements View.OnClickListener {

    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);

        com.peldevik.modolibrary.util.a.c();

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
        container = (FrameLayout) this.findViewById(R.id.ad_container_ad);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_init:
                a.e(this, "", "", "", "", 1);
                return;
            case R.id.ad_show_banner:
                a.h(
                        container,
                        new com.peldevik.modolibrary.callback.a() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void a() {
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
                a.i(
                        new com.peldevik.modolibrary.callback.a() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void a() {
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
                a.j(
                        "",
                        new d() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void a() {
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
                            public void b() {
                            }

                            @Override
                            public void onRewardFailed() {
                            }
                        }
                );
                return;
            case R.id.ad_show_splash:
                a.l(
                        this,
                        ""
                );
                return;
            case R.id.ad_show_native:
                Log.i(
                        "FenviTro",
                        "nativeView: " +
                                a.n(
                                        new com.peldevik.modolibrary.callback.a() {
                                            @Override
                                            public void onAdLoaded() {
                                            }

                                            @Override
                                            public void onAdShown() {
                                            }

                                            @Override
                                            public void a() {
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
                a.b();
                return;
            case R.id.ad_hide_inter:
                a.c();
                return;
            case R.id.ad_hb_init:
                a.p(
                        "tixian",
                        "",
                        "0",
                        0.0,
                        "1",
                        new b() {
                            @Override
                            public void onSuccess(String response) {
                            }

                            @Override
                            public void a(String e) {
                            }
                        }
                );
                return;
            case R.id.ad_hb_show:
                a.f(
                        this,
                        "123456",
                        "10069",
                        "60001",
                        new b() {
                            @Override
                            public void onSuccess(String msg) {
                            }

                            @Override
                            public void a(String error) {
                            }
                        }
                );
                return;
            case R.id.ad_hb_render:
                a.a(
                        this,
                        "",
                        1,
                        new b() {
                            @Override
                            public void a(String msg) {
                            }

                            @Override
                            public void onSuccess(String success) {}
                        }
                );
                return;
        }
    }
}
