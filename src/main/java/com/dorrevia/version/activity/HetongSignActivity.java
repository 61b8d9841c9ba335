/*
 * Shows a contract-signing page. The HTML is fetched with the session id as a cookie header from a
 * URL built from the MAINID extra, then rendered in a WebView that has JavaScript enabled and a
 * "control" bridge. The page reports back through JsInteration.Transmit to switch orientation or
 * give the signing result; success broadcasts the action with isOk=1 and closes the screen. File
 * inputs in the page open an image picker, and onActivityResult passes the pick to whichever
 * stored callback is set. onCreate must set mContext before getIntentData, and initView must find
 * the WebView before a response can reach loadWebView.
 */
package com.dorrevia.version.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.webView.CrudActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HetongSignActivity extends Activity {
    private static final String TAG = "HetongSignActivity";
    /**
     * Action string of the broadcast that saveOk sends when signing succeeds.
     */
    public static final String action = "com.dorrevia.version.activity.HetongSignActivity";
    private Context mContext;
    private String url;
    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    private WebView webView;


    /**
     * One callback slot per file-chooser entry point; at most one is expected to be set when a
     * result comes back, and each is cleared after it is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_sign);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        mContext = this;

        getIntentData();
        initView();

        getPage();


    }

    /**
     * The raw session id is sent as the whole cookie header value. An empty reply shows a toast,
     * and onError1 does nothing, so a failed request leaves the WebView blank.
     */
    private void getPage() {
        OkHttpUtils.get()
                .addHeader("cookie", LoginUtils.getLoginData(HetongSignActivity.this).getLoginInfo().getSessionId())
                .url(url)
                .build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                if (response != null && response.length() > 0) {
                    Log.e(TAG, "onResponse1: ");

                    loadWebView(response);
                } else {
                    Toast.makeText(mContext, "课程请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError1(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {

        String newaddid = getIntent().getStringExtra("MAINID");
        // Example: MAINID "42" gives root + "login_toContactSign.do?&newAddId=42&domId=70_11958".
        // A missing extra puts the text "null" into the URL through string concatenation.
        url = LoginUtils.getRootUrl(mContext) + "login_toContactSign.do?" + "&newAddId=" + newaddid + "&domId=70_11958";
        Log.e(TAG, "getIntentData:urlStr= " + url);
    }

    public void initView() {
        commonToolbar.setTitle("合同签字");
        commonToolbar.setLeftButtonIcon(getResources().getDrawable(R.mipmap.close_cha_hao));
        // Closing asks for confirmation first, because leaving discards whatever has been entered
        // in the page.
        commonToolbar.setLeftButtonOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
            builder.setMessage("是否要关闭？关闭后所有操作将无法保存！");
            builder.setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.create().show();
        });

        webView = findViewById(R.id.wv_webView);
        // setSafeBrowsingEnabled exists only from API 26, so the call is guarded by a version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 禁止safeBrowsing机制
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

    }

    /**
     * 将页面代码加载到webview
     *
     * @param html
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadWebView(String html) {

        Log.e(TAG, "getIntentData: 增删改查页面代码： " + html);


        WebSettings settings = webView.getSettings();
        //打开调试模式
        WebView.setWebContentsDebuggingEnabled(true);
        // GBK is the fallback encoding for content that declares none.
        settings.setDefaultTextEncodingName("GBK");
        settings.setDomStorageEnabled(true);
        // 8*1024*1024 gives an 8 MiB app cache, stored in the app's cache directory.
        settings.setAppCacheMaxSize(8*1024*1024);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);  // 设置缩放
        settings.setLoadWithOverviewMode(true);  // 自适应窗口
        settings.setUseWideViewPort(true);  // 自适应窗口
        final int fontSize = 20;  // 设置字体大小,默认16
        settings.setDefaultFontSize(fontSize);

        webView.requestFocus();  // 获取焦点

        // Using the server root as the base URL makes relative links and resources in the fetched
        // HTML resolve against the server.
        webView.loadDataWithBaseURL(LoginUtils.getRootUrl(mContext), html, "text/html", "utf-8", null);
        // The openFileChooser methods carry no @Override; they match the signatures older WebView
        // versions looked up by name. onShowFileChooser is the API 21+ entry point.
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL =  filePathCallback;
                openImageChooserActivity();

                // Returning true takes ownership of filePathCallback, which onActivityResult must
                // then answer, even with null.
                return true;
            }
        });

        // Every navigation is loaded in this same WebView instead of handing the link to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            //此句可以使webview直接在当前webview展示
            //然后可以在此方法中实现自己的跳转逻辑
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
        // Makes JsInteration reachable from the page as window.control.
        webView.addJavascriptInterface(new JsInteration(), "control");

    }

    /**
     * Receives short command strings from the page; strings it does not recognise are ignored.
     */
    public class JsInteration {

        @JavascriptInterface
        public void Transmit(String str) {
            // HTML 调用  window.control.Transmit('Horizontal');
            switch (str) {
                case "Horizontal":
                    //横屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
                case "Vertical":
                    //竖屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case "htok":
                    Toast.makeText(HetongSignActivity.this, "合同签字成功", Toast.LENGTH_SHORT).show();
                    saveOk();
                    break;
                case "fail":
                    Toast.makeText(HetongSignActivity.this, "合同签字失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 保存签字后返回
     */
    public void saveOk() {
        // The broadcast carries isOk "1" so a listener can react to the signing result; the
        // activity then finishes.
        Intent intent = new Intent(action);
        intent.putExtra("isOk", "1");
        sendBroadcast(intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != CrudActivity.FILE_CHOOSER_RESULT_CODE) {
            return;
        }
        if (mUploadCallbackAboveL != null) {
            // parseResult turns the result code and intent into a Uri array, or null on cancel.
            // Clearing the field afterwards leaves the slot free for the next chooser.
            mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            // A cancel or an empty result still has to reach the callback as null.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Uses the request code shared with CrudActivity, which is the only code onActivityResult
        // accepts.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), CrudActivity.FILE_CHOOSER_RESULT_CODE);
    }


}
