/*
 * Opens a membership signing page inside a WebView. getIntentData builds the address from the
 * app's root URL, the page path passed in and two extra query parameters. initView sets the
 * toolbar and its back button, and loadWebView then copies the OkHttp session cookies for that
 * address into the WebView, applies the same settings as the other web screens and loads it. The
 * page can close the screen through the "control" bridge's finishAty.
 */
package com.dorrevia.kehuhua.webView;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class YojiyujiaSaleSignActivity extends BaseActivity {

    private final static String TAG = "YojiyujiaSaleSignActivi";
    private String titleName;
    /**
     * Address built by getIntentData; it stays null if building it throws.
     */
    private String urlStr;
    private CommonToolbar mToolbar;
    private WebView wv_webView;


    private ProgressBar pg1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yojiyujia_sale_sign);
        getIntentData();
        initView();
        // The order matters: the URL must exist, and initView must have found the WebView and
        // progress bar, before loadWebView configures and loads them.
        loadWebView();
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.common_toolbar);
        mToolbar.setTitle("会籍签字");
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YojiyujiaSaleSignActivity.this.finish();
            }
        });
        wv_webView = findViewById(R.id.wv_webView);
        pg1 = (ProgressBar) findViewById(com.example.weixindemo.R.id.progressBar1);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadWebView() {
        WebSettings mWebSettings = wv_webView.getSettings();

        // Each cookie the OkHttp jar holds for urlStr is copied into the WebView's cookie store,
        // so the page opens with the same login session.
        List<Cookie> cookies = MyApplication.okHttpClient.cookieJar().loadForRequest(HttpUrl.parse(urlStr));
        CookieManager instance = CookieManager.getInstance();
        for (Cookie apply : cookies) {
            instance.setCookie(urlStr, apply.toString());
        }

        instance.setAcceptThirdPartyCookies(wv_webView, true);
        mWebSettings.setDefaultTextEncodingName("GBK");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebSettings.setDefaultFontSize(20);//设置 WebView 字体的大小，默认大小为 16，
        wv_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible and advances below 100 and is hidden at 100.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        wv_webView.loadUrl(urlStr);

        wv_webView.setWebViewClient(new WebViewClient() {
            // Keeps links inside the WebView by loading them here and returning true; the
            // WebResourceRequest overload covers API 21 and later.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Page scripts reach finishAty as control.finishAty().
        wv_webView.addJavascriptInterface(new JsInteration(), "control");

    }

    public class JsInteration {
        @JavascriptInterface
        public void finishAty() {
            finish();
        }
    }

    private void getIntentData() {
        String pageUrl = getIntent().getStringExtra("startTurnPageUrl");
        String tableId = getIntent().getStringExtra("tableId");
        String pageId = getIntent().getStringExtra("pageId");
        String mainId = getIntent().getStringExtra("mainId");
        // domId joins tableId and pageId with an underscore, e.g. "12" and "3" give "12_3"; a
        // missing extra shows up as the text "null".
        String domId=tableId+"_"+pageId;

        try {
            // The appended parameters start with "&", so startTurnPageUrl is expected to already
            // contain a query string. If anything here throws, a short error toast is shown and
            // urlStr stays null.
            urlStr=LoginUtils.getRootUrl(mContext)+pageUrl+
                    "&domId="+domId+"&newAddId="+mainId;
            Log.e(TAG, "getIntentData: "+urlStr );
        }catch (Exception e){
            Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
        }

    }
}
