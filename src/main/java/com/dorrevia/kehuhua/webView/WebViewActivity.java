/*
 * Displays a page whose address arrives in the "url" extra: onCreate reads it first, then initView
 * sets up a toolbar whose back button closes the screen and loads the address in a
 * JavaScript-enabled WebView that opens links in the same view.
 */
package com.dorrevia.kehuhua.webView;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class WebViewActivity extends BaseActivity {
    private static final String TAG="WebViewActivity";

    private String urlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // getInTentData must run first so urlStr is set before initView loads it.
        getInTentData();
        initView();
    }

    private void getInTentData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, urlStr stays null and that null is handed to loadUrl.
        if (extras != null){
            urlStr = extras.getString("url");
            Log.e(TAG, "page_url  " + urlStr);
        }
    }

    @Override
    public void initView() {
        CommonToolbar mToolbar = findViewById(R.id.common_toolbar);
        mToolbar.setTitle("页面查看");
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        WebView wv_web_view = findViewById(R.id.wv_oper_menu);
        WebSettings webSettings = wv_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 开启 JavaScript 支持
        //加载指定的页面
        wv_web_view.loadUrl(urlStr);
        //不跳转到内置浏览器
        wv_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here means the WebView itself handles the
                // navigation, so no outside app is asked to open it.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
