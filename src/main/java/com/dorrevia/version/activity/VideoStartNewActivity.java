/*
 * Shows a video page in an X5 WebView. onCreate reads the "url" extra into a page address, then
 * init loads it with JavaScript enabled and keeps link clicks inside the view. onDestroy destroys
 * the WebView and clears the field.
 */
package com.dorrevia.version.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 播放视频
 */
public class VideoStartNewActivity extends BaseActivity {
    private static final String TAG = "VideoStartNewActivity";
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private String titleName;
    private String urlStr;
    CommonToolbar commonToolbar;
    private WebView wv_webView;

    private String MAINID;

    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;

    private ProgressDialog progressDialogApply;
    private String startTime = "00:00:00";
    private String endTime = "00:00:00";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videostart_web_new);
        getIntentData();

        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
    }

    /**
     * Finds the WebView, starts loading urlStr and applies the settings; getIntentData must have
     * run first so urlStr is set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        wv_webView = (WebView) findViewById(R.id.wv_webView);
        wv_webView.loadUrl(urlStr);
        WebSettings webSettings = wv_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView instead of another app.
                view.loadUrl(url);
                return true;
            }

        });

    }


    /**
     * Empty here; init does the view setup, called from onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    protected void onDestroy() {
        if (wv_webView != null) {
            wv_webView.destroy();
            // Clearing the field after destroy makes the null check skip any second destroy.
            wv_webView = null;
        }
        super.onDestroy();
    }

    private void getIntentData() {
        String url = getIntent().getStringExtra("url");
        // Same page address as the other player: the raw video URL is fully escaped with
        // Uri.encode and passed as the video query value.
        urlStr = LoginUtils.getRootUrl(this) + "wxfx/mobileIntroduction.html?type=1&video=" + Uri.encode(url);
        Log.e(TAG, "getIntentData: urlStr " + urlStr);
    }



}
