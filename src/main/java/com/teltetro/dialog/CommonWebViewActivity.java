/*
 * Shows one of three policy web pages in a window drawn behind transparent system bars, with the
 * title and page chosen by the integer "type" extra. The back button plays the tap sound and
 * finishes the activity.
 */
package com.teltetro.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teltetro.common.BaseActivity;
import com.teltetro.common.SoundPlayer;

public class CommonWebViewActivity extends BaseActivity {
  private int loadType;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);// hide navigation bar
    setupWindow();
    setContentView(R.layout.webview_common);
    WebView webview_protocol = findViewById(R.id.webview_protocol);
    TextView text_title_protocol = findViewById(R.id.text_title);
    findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SoundPlayer.getInstance().playTapSound();
        finish();
      }
    });
    // A missing extra defaults to 1, the user agreement; a value outside 1–3 matches no case, so
    // the title stays as laid out and nothing is loaded.
    loadType = getIntent().getIntExtra("type", 1);
    switch (loadType) {
      case 1:
        text_title_protocol.setText("用户协议");
        webview_protocol.loadUrl("https://policy-host.example/privacy-policy/com.teltetro.lj/user_agreement.html");
        break;
      case 2:
        text_title_protocol.setText("隐私政策");
        webview_protocol.loadUrl("https://policy-host.example/privacy-policy/com.teltetro.lj/privacy_policy.html");
        break;
      case 3:
        //反作弊
        text_title_protocol.setText("反作弊协议");
        webview_protocol.loadUrl("https://policy-host.example/privacy-policy/com.teltetro.lj/anti_cheat.html");
        break;
    }

  }

  //////////////////////////     透明电池栏显示
  public void setupWindow() {
    Window win = getWindow();
    // These layout flags let content extend under the status and navigation bars, so with the
    // transparent colors below the page shows through the bars.
    win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    // Bar colors can only be set from API 21 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      win.setNavigationBarColor(Color.TRANSPARENT);
      win.setStatusBarColor(Color.TRANSPARENT);
    }
    // Cutout mode exists from API 28; short-edges mode lets the window lay out into a notch on the
    // short screen edges.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      // 设置短边模式
      attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(attributes);
    }
  }
}
