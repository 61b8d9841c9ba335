/*
 * Plays a video inside an embedded web page and reports viewing activity back to the server.
 * onCreate reads the intent extras, builds the toolbar and progress views, then points a WebView
 * at a wrapper page that receives the video address. When the page finishes loading, the start
 * time is pushed into it through JavaScript, and the page reports the current playback time back
 * through a bridge object. Closing, by toolbar or back key, posts that last time as play history
 * before finishing. A toolbar button downloads the raw video into the camera folder.
 */
package com.dorrevia.version.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.common.AlbumNotifyHelper;
import com.dorrevia.version.common.NotificationUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Must be created with the "url", "time", "MAINID" and "isRecord" extras, because getIntentData
 * reads all four before any view or request uses them.
 */
public class VideoStartBoxActivity extends BaseActivity {
    private static final String TAG = "VideoStartBoxActivity";
    private WebView wv_webView;
    private ProgressBar pg1;
    private String titleName;
    CommonToolbar commonToolbar;
    /**
     * Last playback position reported by the page through JsInteration; it keeps this default when
     * the page never calls back, and addBofangjilu sends whatever value is here.
     */
    private String endTime = "00:00:00";
    /**
     * Overwritten by getIntentData with the intent extra, so this default only holds until
     * onCreate runs.
     */
    private String isRecord = "1";
    private String startTime;//视频开始播放的时间
    private String urlStr;//网页地址
    private String requestUrlStr;//视频地址

    private String MAINID;

    private ProgressDialog progressDialogApply;
    /**
     * Shared by the fullscreen holder and the decor view so both fill the whole window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(  //全屏
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;  //全屏播放时的视频view
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    NotificationManager notificationManager = null;
    /**
     * Broadcast action sent only after play history has been saved successfully.
     */
    public static final String videostartAty = "com.dorrevia.version.VideoStartBoxActivity";
    private String stuid = "";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getIntentData fills urlStr and isRecord, initView creates pg1 and
        // progressDialogApply, and only then can the WebView load and the click count be posted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videostart_web);
        getIntentData();
        initView();
        loadWebView();
        // Clicks are counted only when the "isRecord" extra equals "0".
        if (isRecord.equals("0")){
            addDianjiliang();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadWebView() {
        WebSettings webSettings = wv_webView.getSettings();
        //支持第三方cookies
        List<Cookie> cookies = MyApplication.okHttpClient.cookieJar().loadForRequest(HttpUrl.parse(urlStr));
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(urlStr, cookie.toString());
        }
        // This call exists only from Lollipop on, which is why this method and onCreate carry the
        // API annotation.
        cookieManager.setAcceptThirdPartyCookies(wv_webView, true);

        webSettings.setDefaultTextEncodingName("GBK");//设置编码
        webSettings.setDomStorageEnabled(true);//打开本地DOM storage缓存
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多可以有8M
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());//设置缓存路径
        webSettings.setAllowFileAccess(true);//是否让webview显示本地存储的文件中的内容
        webSettings.setAppCacheEnabled(true);//开启应用缓存
        webSettings.setJavaScriptEnabled(true);//设置是否让webview支持javaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新的窗口
        webSettings.setBuiltInZoomControls(true);//设置webview的缩放工具
        webSettings.setLoadWithOverviewMode(true);//这个属性可以改变webview载入内容的显示方式
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setDefaultFontSize(20);
        webSettings.setSupportZoom(true);//是否支持双指放大缩小
        // With LOAD_NO_CACHE, every load fetches the page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview加载的模式
        webSettings.setPluginState(WebSettings.PluginState.ON);//设置webview支持插件
        wv_webView.loadUrl(urlStr);

        // Placeholder client that is replaced by the setWebChromeClient call further down.
        wv_webView.setWebChromeClient(new WebChromeClient());
        wv_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView rather than opening an external
                // browser; returning true says the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hands the start time to the page's setTime function once loading ends, so
                // playback can begin there. The value is escaped first so quotes or control
                // characters cannot break out of the quoted argument; a null time arrives as the
                // text null.
                wv_webView.loadUrl("javascript:setTime('" + escapeJsString(startTime) + "')");
            }
        });
        // The page reaches JsInteration under the JavaScript name "control", for example
        // control.myHtml(currentTime).
        wv_webView.addJavascriptInterface(new JsInteration(), "control");

        // Replaces the earlier chrome client, so the progress bar and fullscreen video handling
        // all come from this one.
        wv_webView.setWebChromeClient(new WebChromeClient() {
            //加载进度监控，同时处理页面的加载。
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar is hidden; any lower value shows it with that percentage.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is returned, so no loading indicator is drawn over the
                // video while it buffers.
                FrameLayout frameLayout = new FrameLayout(VideoStartBoxActivity.this);
                frameLayout.setLayoutParams(new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {  //视频播放全屏
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    @Override
    public void initView() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        wv_webView = (WebView) findViewById(R.id.wv_webView);
        // The progress bar is looked up through another module's R class, so that ID must exist in
        // this layout.
        pg1 = (ProgressBar) findViewById(com.example.weixindemo.R.id.progressBar1);
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the toolbar saves the play position first; addBofangjilu finishes
                // the activity on every path.
                addBofangjilu();
            }
        });
        commonToolbar.showRightTextView();
        commonToolbar.setRightTextView("下载");
        commonToolbar.setRightTextViewColor(getResources().getColor(com.maxi.chatdemo.R.color.black));
        commonToolbar.setRightTextViewOnClickListener(v -> {
            // The download name is the last path segment; for ".../a/clip.mp4" it is "clip.mp4".
            // Because split drops trailing empty strings, a URL ending in "/" yields the segment
            // before the slash.
            String[] s = requestUrlStr.split("/");
            String name = s[s.length - 1];
            checkFile(name, requestUrlStr);
            // The button is greyed and disabled at once so repeat taps cannot start a second
            // download; only a failed download turns it back on.
            commonToolbar.setRightTextViewColor(getResources().getColor(com.example.weixindemo.R.color.gray));
            commonToolbar.setRightTextViewEnable(false);
        });
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // Being cancelable lets the user dismiss the click-count dialog before the request
        // returns.
        progressDialogApply.setCancelable(true);
    }

    //获取参数
    private void getIntentData() {
        //视频请求地址
        requestUrlStr = getIntent().getStringExtra("url");
        //登录用户id
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        //拼接地址
        urlStr = LoginUtils.getRootUrl(this) + "wxfx/mobileIntroduction.html?type=1&video=" + Uri.encode(requestUrlStr);
        Log.e(TAG, "getIntentData: " + urlStr);
        //视频开始播放的时间
        startTime = getIntent().getStringExtra("time");
        //视频Id
        MAINID = getIntent().getStringExtra("MAINID");
        //标志位，为"0"时需要记录点击量
        isRecord = getIntent().getStringExtra("isRecord");
    }

    @Override
    protected void onPause() {
        if (wv_webView != null) {
            // Forwarding pause and resume to the WebView suspends and restores its media and
            // timers along with the activity.
            wv_webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (wv_webView != null) {
            wv_webView.onResume();
        }
        super.onResume();
    }

    /**
     * 供页面 JS 回传当前播放时间
     *
     */
    public class JsInteration {
        /**
         * WebView calls this bridge method on its own background thread rather than the UI thread,
         * so it only stores the value in endTime.
         */
        @JavascriptInterface
        public void myHtml(String source1) {
            Log.e(TAG, "myHtml:1 " + source1);
            endTime = source1;
        }
    }


    // 设置绑定的页面退出时候的处理
    @Override
    public void onDestroy() {
        // Destroying the WebView and clearing the field releases it; the later null check then
        // finds null.
        if (wv_webView != null) {
            wv_webView.destroy();
            wv_webView = null;
        }
        if (wv_webView != null) {
            wv_webView.getSettings().setBuiltInZoomControls(true);
            wv_webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();

            Log.i("time==", timeout + "");

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    wv_webView.destroy();
                }
            };
            timer.schedule(task, timeout);
        }

        super.onDestroy();

    }

    /********视频播放全屏**********/

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // If a fullscreen view is already showing, the new request is ended at once through
            // its own callback.
            callback.onCustomViewHidden();
            return;
        }
        this.getWindow().getDecorView();
        // The holder is attached straight to the decor view, so it covers the toolbar and the
        // whole layout.
        FrameLayout content = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        content.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        // Fullscreen playback switches to landscape; hideCustomView returns the screen to
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideCustomView() {
        // A hide with nothing shown is ignored, so an unmatched call cannot remove views or call a
        // null callback.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout content = (FrameLayout) getWindow().getDecorView();
        content.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Telling WebView the custom view is gone lets the page return to inline playback.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        wv_webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears the fullscreen bit in the window attributes directly, on top of what
        // setStatusBarVisibility already did.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask: passing 0 clears the flag so the status bar
        // shows, and passing the flag sets it to hide the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black backdrop for fullscreen video.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so none reach the views beneath the fullscreen layer.
            return true;
        }
    }

    //记录点击量
    private void addDianjiliang() {
        // Offline, only a toast is shown and no click is recorded or retried.
        if (hasInternetConnected()) {
            progressDialogApply.show();
            // The click time is stamped on the device in "yyyy-MM-dd HH:mm:ss" form using the
            // default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String time = df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
            String urlStr = LoginUtils.getRootUrl(this) + "add_interfaceAdd.do";
            Log.e("TAG", "tianjian播放量：" + urlStr);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tableId", "597");
            paramsMap.put("pageId", "11332");
            paramsMap.put("mainPageId", "11307");
            paramsMap.put("mainTableId", "591");
            paramsMap.put("operaBtnId", "1855");
            paramsMap.put("newAddId", MAINID);
            paramsMap.put("t0_au_597_11332", "♆");
            // The record's own ID is joined to itself around the separator character; a MAINID of
            // "42" gives "42♆42".
            paramsMap.put("t0_au_597_11332_8695", MAINID + "♆" + MAINID);
            paramsMap.put("t0_au_597_11332_8697", time);
            paramsMap.put("t0_au_597_11332_8704", stuid);
            // 日志中不输出 sessionId
            Log.e(TAG, "getData:addDianjiliang paramsMap " + paramsMap.toString());
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(urlStr)
                    .build()
                    .execute(new EdusStringCallback1(this) {

                        @Override
                        public void onError1(Call call, Exception e, int i) {
                            // The dialog is closed on both error and response, so a failed request
                            // never leaves it on screen.
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + i);
                        }

                        @Override
                        public void onResponse1(String response, int i) {
                            Log.e(TAG, "onResponse: response1 " + response);
                            progressDialogApply.dismiss();
                        }
                    });

        } else {
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    //提交播放历史记录，点返回后播放的时间点
    private void addBofangjilu() {
        // Every path ends in finish(): offline, request error and success. Only success also
        // broadcasts videostartAty.
        if (hasInternetConnected()) {
            String urlStr = LoginUtils.getRootUrl(this) + "add_interfaceAdd.do";
            Log.e("TAG", "tianjian播放量：" + urlStr);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tableId", "599");
            paramsMap.put("pageId", "11340");
            paramsMap.put("mainPageId", "11307");
            paramsMap.put("mainTableId", "591");
            paramsMap.put("operaBtnId", "1861");
            paramsMap.put("newAddId", MAINID);
            paramsMap.put("t0_au_599_11340", "♆");
            paramsMap.put("t0_au_599_11340_8717", MAINID + "♆" + MAINID);
            // endTime is whatever the page last reported through myHtml, or "00:00:00" when it
            // never reported.
            paramsMap.put("t0_au_599_11340_8721", endTime);
            paramsMap.put("t0_au_599_11340_8719", stuid);
            // 日志中不输出 sessionId
            Log.e(TAG, "getData:addBofangjilu paramsMap " + paramsMap.toString());
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(urlStr)
                    .build()
                    .execute(new EdusStringCallback1(this) {

                        @Override
                        public void onError1(Call call, Exception e, int i) {
                            Log.e(TAG, "onError: Call  " + call + "  id  " + i);
                            finish();
                        }

                        @Override
                        public void onResponse1(String response, int i) {
                            Log.e(TAG, "onResponse: response2 " + response);
                            Intent intent = new Intent(videostartAty);
                            // Receivers registered for this action learn that a new play position
                            // was stored.
                            sendBroadcast(intent);
                            finish();

                        }
                    });

        } else {
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key waits on the history request instead of closing straight away, because
            // addBofangjilu calls finish itself.
            addBofangjilu();
            // Returning false without calling the superclass keeps the default back handling from
            // also closing the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkFile(final String name, final String fileUrl) {
        // Downloads go to DCIM/Camera on external storage, and the folder is created if it is
        // missing.
        String filePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        File desFile = new File(filePath);
        if (!desFile.exists()) {
            desFile.mkdirs();
        }
        File file = new File(filePath + "/" + name);
        // A file with the same name counts as already downloaded, whatever its contents; the
        // download button stays disabled in that case.
        if (file.exists()) {
            Toast.makeText(this, "已下载", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "下载中", Toast.LENGTH_SHORT).show();
            OkHttpUtils.get()
                    .tag(fileUrl)
                    .url(fileUrl)
                    .build()
                    .execute(new FileCallBack(filePath + "/", name) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "onError: 下载文件出错 " + e.toString());
                            // Deletes any partial file so a later tap does not mistake it for a
                            // finished download.
                            new File(filePath + "/" + name).delete();
                            Toast.makeText(VideoStartBoxActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                            commonToolbar.setRightTextViewColor(getResources().getColor(com.maxi.chatdemo.R.color.black));
                            commonToolbar.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // Shows a completion notification, then registers the file with the
                            // media store so gallery apps can see it.
                            setNotification(Utils.utf8ToString(name) + "下载成功!");
                            String videopath = filePath + "/" + name;
                            AlbumNotifyHelper.insertVideoToMediaStore(VideoStartBoxActivity.this, videopath, 0, 5000);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Log.e(TAG, "inProgress:progress " + progress);

                        }
                    });
        }

    }
    private static String escapeJsString(String value) {
        if (value == null) {
            // Returns the bare text null, so the page receives the string 'null' rather than a
            // JavaScript null.
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c == '&' || c == '%' || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                // Padding works because every escaped character is below 0x10000; hex "a" for a
                // newline becomes "000a".
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void setNotification(String content) {
        // A new helper is built on each call; the notification title is fixed and only the body
        // text changes.
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.sendNotification("下载完成", content);
    }
}
