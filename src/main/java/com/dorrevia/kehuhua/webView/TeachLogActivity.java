/*
 * Builds a page address from the launching intent, shares the app's OkHttp session cookies with a
 * WebView and loads that page. onCreate runs getIntentData, initView and loadWebView in that
 * order, because the first step fills in both the toolbar title and the URL the others use. After
 * every page load the WebView client calls the page's SaveDataFn. The page talks back through the
 * "control" bridge, which can close the screen or ask for a choice list. Items picked in the
 * native single- or multi-choice dialogs are sent back to the page as a setSelect(...) call
 * through evaluateJavascript.
 */
package com.dorrevia.kehuhua.webView;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class TeachLogActivity extends BaseActivity {

    private static final String TAG = "TeachLogActivity";

    private CommonToolbar mToolbar;

    private WebView wv_webView;

    /**
     * Full page address built by getIntentData; it stays null when the insideOut extra is neither
     * "inSide" nor "outSide".
     */
    private String urlStr;

    /**
     * Toolbar title taken from the button's buttonName entry; a missing entry gives the text
     * "null".
     */
    private String titleName;

    private ProgressBar pg1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_log);

        getIntentData();
        initView();
        loadWebView();
    }


    /**
     * Must run after getIntentData, because it reads cookies for urlStr and then loads urlStr.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadWebView() {
        WebSettings mWebSettings = wv_webView.getSettings();

        // Copies each cookie the OkHttp jar would send to urlStr into the WebView's cookie store,
        // so the page is requested with the same login session the native client holds.
        CookieManager instance = CookieManager.getInstance();
        List<Cookie> cookies = MyApplication.okHttpClient.cookieJar().loadForRequest(HttpUrl.parse(urlStr));
        for (Cookie apply : cookies) {
            instance.setCookie(urlStr, apply.toString());
        }

        // Accepting third-party cookies per WebView is an API 21 call, which is why this method
        // and onCreate carry the Lollipop annotation.
        instance.setAcceptThirdPartyCookies(wv_webView, true);
        mWebSettings.setDefaultTextEncodingName("GBK");
        mWebSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB limit for the application cache kept in the
        // app's cache directory.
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
                // The bar is shown and advanced for every value below 100 and hidden once loading
                // reports 100.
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
            // Loading the target in this same view and returning true keeps every link inside the
            // WebView; the next overload does the same on API 21 and above, where the URL arrives
            // inside a request object.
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
                // Runs the page's SaveDataFn each time any page finishes loading, including pages
                // reached by following links.
                view.loadUrl("javascript:SaveDataFn()");
            }
        });
        // Exposes JsInteration to page scripts under the name "control", so control.finishAty() in
        // JavaScript closes this activity.
        wv_webView.addJavascriptInterface(new JsInteration(), "control");

    }

    public class JsInteration {
        @JavascriptInterface
        public void finishAty() {
            finish();
        }

        @JavascriptInterface
        public void setSelect(String list) {
            Toast.makeText(TeachLogActivity.this, list, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void openAndriodFn(String setMutli) {
            Toast.makeText(TeachLogActivity.this, setMutli, Toast.LENGTH_SHORT).show();
            // Expects a flag, a comma, then the items. A first token of "true" drops the five
            // characters "true," and opens the multi-choice dialog, so "true,A,B" gives {"A","B"}.
            // Any other first token drops six characters, matching the prefix "false,", so
            // "false,X,Y" gives {"X","Y"} for the single-choice dialog. Text without a comma opens
            // no dialog and only shows the toast.
            if (setMutli.contains(",")) {
                if (setMutli.split(",")[0].equals("true")) {
                    String[] items = setMutli.substring(5).split(",");
                    multiSelDialog(items);
                } else {
                    String[] items = setMutli.substring(6).split(",");
                    oneSelDialog(items);
                }
            }
        }
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.common_toolbar);
        mToolbar.setTitle(titleName);
        wv_webView = findViewById(R.id.wv_webView);
        pg1 = (ProgressBar) findViewById(com.example.weixindemo.R.id.progressBar1);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String buttonSetItem = intent.getStringExtra("itemSet");
        String menuOperType = intent.getStringExtra("onclickType");//操作类型
        String insideOutSide = intent.getStringExtra("insideOut");

        // itemSet carries a JSON object describing the tapped button; its fields fill the title
        // and the query parameters below.
        Map<String, Object> buttonSet = JSON.parseObject(buttonSetItem);
        Log.e(TAG, "getIntentData: buttonSetItem " + buttonSet.toString());
        String menuItemName = String.valueOf(buttonSet.get("buttonName"));
        titleName = menuItemName;
        String tableIdList = String.valueOf(buttonSet.get("tableIdList"));
        String pageIdList = String.valueOf(buttonSet.get("pageIdList"));
        String tableId = String.valueOf(buttonSet.get("tableId"));
        String startTurnPage = String.valueOf(buttonSet.get("startTurnPage"));
        String mainId = String.valueOf(buttonSet.get("dataId"));

        // String.valueOf turns a missing dataId into the text "null", so that text is replaced
        // with an empty mainId.
        if (mainId == null || mainId.equals("null")) {
            mainId = "";
        }

        // The insideOut extra must be present, since equals is called on it. "inSide" builds an
        // update-page URL that includes mainId, and "outSide" builds an add-page URL without it.
        if (insideOutSide.equals("inSide")) {
            urlStr = LoginUtils.getRootUrl(mContext) + "mobileAddPage.html?update_toUpdatePage.do?";
            // The password goes through Uri.encode so characters such as & or = cannot split the
            // query; for example a&b is sent as a%26b. In the log that part becomes password=***
            // up to the next &.
            urlStr = urlStr
                    + "onclickType=" + menuOperType
                    + "&tableId=" + tableId
                    + "&pageId=" + startTurnPage
                    + "&mainId=" + mainId
                    + "&mainTableId=" + tableIdList
                    + "&mainPageId=" + pageIdList
                    + "&loginName=" + LoginUtils.getLoginData(mContext).getLoginInfo().getLoginName()
                    + "&password=" + Uri.encode(LoginUtils.getLoginData(mContext).getLoginInfo().getPwd())
                    + "&source=1";
        } else if (insideOutSide.equals("outSide")) {
            urlStr = LoginUtils.getRootUrl(mContext) + "mobileAddPage.html?add_toAddPage.do?";
            urlStr = urlStr
                    + "onclickType=" + menuOperType
                    + "&tableId=" + tableId
                    + "&pageId=" + startTurnPage
                    + "&mainTableId=" + tableIdList
                    + "&mainPageId=" + pageIdList
                    + "&loginName=" + LoginUtils.getLoginData(mContext).getLoginInfo().getLoginName()
                    + "&password=" + Uri.encode(LoginUtils.getLoginData(mContext).getLoginInfo().getPwd())
                    + "&source=1";
        }
        // the password is masked before logging
        Log.e(TAG, "getIntentData: urlStr "
                + (urlStr == null ? null : urlStr.replaceAll("password=[^&]*", "password=***")));
    }

    /**
     * Shows a plain list; tapping one item closes it and calls the page's setSelect with that item
     * as a JSON string literal, e.g. Math becomes setSelect("Math"), so quotes and backslashes in
     * an item stay valid JavaScript.
     */
    public void oneSelDialog(final String[] items) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        alertBuilder.setTitle("选择");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv_webView.evaluateJavascript("setSelect(" + JSON.toJSONString(items[which]) + ")", null);
                    }
                });
            }
        });
        alertBuilder.show();
    }

    /**
     * Each tick or untick rebuilds the whole argument from the checked array and calls setSelect
     * again at once, so the page always receives the full current selection rather than only the
     * changed item.
     */
    public void multiSelDialog(final String[] items) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        alertBuilder.setTitle("选择");

        StringBuffer sb = new StringBuffer(100).append("true,");
        final boolean[] checked = new boolean[items.length];

        alertBuilder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
                // Worked example: with items {"A","B","C"} and A and C ticked, the call becomes
                // setSelect(true,"A", "C", ).
                sb.setLength(0);
                sb.append("true,");
                for (int i = 0; i < items.length; i++) {
                    if (checked[i]) {
                        sb.append(JSON.toJSONString(items[i]) + ", ");
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv_webView.evaluateJavascript("setSelect(" + sb.toString() + ")", null);
                    }
                });
            }
        });
        // Both buttons only dismiss the dialog, because the selection has already been sent on
        // each click.
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertBuilder.show();
    }

    /**
     * Runs the page's openSelect and reads its result. A first token of "true" opens the
     * multi-choice dialog and any other first token opens the single-choice one; a result without
     * a comma only shows the toast.
     */
    private void openSelectEvaluateJavascript(WebView webView) {
        webView.evaluateJavascript("openSelect()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e(TAG, "onReceiveValue: value " + value);
                Toast.makeText(TeachLogActivity.this, value, Toast.LENGTH_SHORT).show();
                if (value.contains(",")) {
                    String[] items = value.split(",");
                    if (items[0].equals("true")) {
                        multiSelDialog(items);
                    } else {
                        oneSelDialog(items);
                    }
                }
            }
        });
    }
}
