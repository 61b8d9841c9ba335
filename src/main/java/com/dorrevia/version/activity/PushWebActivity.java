/*
 * Shows a web page chosen by the launching intent inside a WebView and links it to native dialogs.
 * onCreate reads the intent to set the title and URL, then builds the toolbar and views, then
 * configures and loads the WebView. getIntentData must therefore run before initView, and initView
 * before loadWebView. Page scripts call the object registered as "control" to close the screen or
 * to open single- or multi-choice dialogs, and each choice is sent back by evaluating
 * setSelect(...) in the page. Long-pressing an image offers a download whose finished file path
 * goes through handler, which adds the file to the gallery.
 */
package com.dorrevia.version.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.common.DownPicUtil;
import com.dorrevia.version.stuGjss.R;

import java.io.FileNotFoundException;

/**
 * 新系统 详细信息的界面
 */
public class PushWebActivity extends BaseActivity {

    private WebView wv_webView;
    private String urlStr;
    private String titleName;
    private ProgressBar pg1;

    private CommonToolbar mToolbar;
    private static final String TAG = "PushWebActivity";

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //拿到Message里面的图片路径
            String picFile = (String) msg.obj;
            Log.e(TAG, "handleMessage:picFile " + picFile + "");
            //取图片名称
            String[] split = picFile.split("/");
            String picName = split[split.length - 1];
            //完成图片的插入
            try {
                // A missing file is only logged here. The media-scan broadcast and the success
                // toast after it still run.
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), picFile, picName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //插入相册并发送广播,从而显示在相册
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picFile)));
            //用Toast最终提示成功
            Toast.makeText(PushWebActivity.this, "图片保存图库成功", Toast.LENGTH_LONG).show();
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web);
        //获取意图传过来的数据
        getIntentData();
        initView();
        loadWebView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void loadWebView() {

        // These settings are applied before loadUrl below so the first load already uses them. The
        // default encoding only applies to pages that do not declare their own. The app cache
        // limit is 1024 * 1024 * 8 = 8,388,608 bytes, kept in the app's cache directory.
        WebSettings webSettings = wv_webView.getSettings();
        //设定编码格式
        webSettings.setDefaultTextEncodingName("GBK");
        //设置DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置应用缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        //设置应用缓存路径
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置是否允许应用程序缓存
        webSettings.setAppCacheEnabled(true);
        //是否支持js
        webSettings.setJavaScriptEnabled(true);
        //是否支持手势
        webSettings.setBuiltInZoomControls(true);
        //设置webview加载的页面的模式（webview它可以自适应屏幕大小，使用这种方式：先将图片调整到适合webview的大小，然后再进行缩放）
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(20);
        // Progress arrives as 0 to 100. The bar is shown and updated for each value below 100 and
        // hidden at 100, so every new page load shows it again.
        wv_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值

                }
            }
        });

        // Exposes a JsInteration instance to page scripts as window.control. It is added before
        // loadUrl so that the first page can already call it. Its methods are invoked on a WebView
        // background thread, not the main thread.
        wv_webView.addJavascriptInterface(new JsInteration(), "control");
        //加载页面链接
        wv_webView.loadUrl(urlStr);

        wv_webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The hit test describes the element under the last touch. Only plain images and
                // images inside links open the save dialog, and for those getExtra holds the image
                // URL.
                final WebView.HitTestResult hitTestResult = wv_webView.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(PushWebActivity.this, R.style.MyAlertDialogStyle);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            //图片地址
                            String url = hitTestResult.getExtra();

                            // The listener receives the saved file's path and hands it to handler
                            // as msg.obj, so that the gallery insert and the broadcast happen in
                            // handleMessage.
                            DownPicUtil.downPic(url, new DownPicUtil.DownFinishListener() {
                                @Override
                                public void getDownPath(String s) {
                                    Toast.makeText(PushWebActivity.this, "下载完成", Toast.LENGTH_LONG).show();
                                    //下载完成获取图片地址
                                    Message msg = Message.obtain();
                                    msg.obj = s;
                                    handler.sendMessage(msg);
                                }
                            });

                        }
                    });
                    // Cancel has an empty listener, so it only closes the dialog.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    builder.create().show();
                }
                // Returns true for every long press, image or not, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });


    }

    /**
     * Finds the views that loadWebView and the progress callback use, so it must run before
     * loadWebView. The toolbar title comes from titleName, which getIntentData sets first.
     */
    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(titleName);
        mToolbar.setLeftButtonIcon(getResources().getDrawable(R.mipmap.often_close));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushWebActivity.this.finish();
            }
        });

        wv_webView = (WebView) findViewById(R.id.wv_webView);

        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * 获取意图过来的数据
     */
    private void getIntentData() {

        // The MAINID extra is required. "0" and "1" pick the first two titles below, and any other
        // value gets the third.
        String type = getIntent().getStringExtra("MAINID");//判断是哪一个页面
        String id = getIntent().getStringExtra("itemMainID");//根据id获取消息列表需要的数据
        String erp_mainid = getIntent().getStringExtra("ERP_MAINID");

        if (type.equals("0")) {
            titleName = "erp推送";
        } else if (type.equals("1")) {
            titleName = "确认课时";
        } else {
            titleName = "调研报告";//调研
        }

        // The page URL is the server root plus the page path, with the MAINID value sent as type
        // and ERP_MAINID sent as MAINID_searchEleId.
        urlStr = LoginUtils.getRootUrl(mContext) + "wxfx/xxts.html?+type=" +type+"&MAINID_searchEleId="+erp_mainid;
        Log.e(TAG, "getIntentData:urlStr= " + urlStr);

        //请求消息通知列表数据
        if (id != null && id.length() > 0){
            TuisongGuideActivity.getData(this, id);
        }
        // Opened from the message list, the list marks this row read on return.
        MessageListActivity.curPos = getIntent().getIntExtra("curPos", MessageListActivity.curPos);

    }

    /**
     * 调用网页上的元素实现单选
     */
    public void oneSelDialog(final String[] items) {

        // Called from openAndriodFn with items parsed from the page's string. JSON.toJSONString
        // also escapes quotes and backslashes, so an item that contains a quote still forms a
        // valid JavaScript string literal.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setTitle("选择");

        // A setItems dialog closes on a tap, so each dialog sends at most one choice.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //把用户的选择传回网页
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The chosen item text is passed to setSelect(...) as a quoted string.
                        wv_webView.evaluateJavascript("setSelect(" + JSON.toJSONString(items[which]) + ")", null);
                    }
                });
            }
        });
        builder.show();

    }

    /**
     * 调用网页上的元素实现多选
     */
    public void multiSelDialog(final String[] items) {

        // Unlike the single-choice dialog, every check or uncheck sends the whole current
        // selection at once, so the page always holds the latest state without waiting for a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setTitle("选择");

        // This buffer lives for the whole dialog. After every click it is rebuilt from "true," and
        // the checked items, each quoted, and the full text is sent, e.g. checking A then B sends
        // "true,\"A\", " and then "true,\"A\", \"B\", "; unchecking A then sends "true,\"B\", ".
        final StringBuffer sb = new StringBuffer(100);
        sb.append("true" + ",");
        // Holds one flag per item. All flags start false, matching the null checkedItems passed
        // below, so nothing starts selected.
        final boolean[] checked = new boolean[items.length];
        //items 条目数组 checkedItems 默认选中项 listener 点击回调事件
        builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //isChecked 选中的为true  没有选中的为false
                checked[which] = isChecked;
                // Clearing the buffer first makes the sent text equal the current selection rather
                // than a growing log of clicks.
                sb.setLength(0);
                sb.append("true,");
                for (int i = 0; i < items.length; i++) {
                    if (checked[i]) {
                        sb.append(JSON.toJSONString(items[i]) + ", ");
                    }
                }
                //把用户的选择传回网页
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv_webView.evaluateJavascript("setSelect(" + sb.toString() + ")", null);
                    }
                });
            }
        });
        // Both buttons only close the dialog, because every choice has already been sent on its
        // click.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * 自定义一个前端类，用来与webveiw混编交互；实现java的方式，关闭该界面，或者显示一个提升信息
     */
    public class JsInteration {
        /**
         * Lets the page close this screen.
         */
        @JavascriptInterface
        public void finishAty() {
            finish();
        }

        /**
         * Only shows the text as a short toast. The page's own JavaScript setSelect is a separate
         * function, reached through evaluateJavascript in the dialogs.
         */
        @JavascriptInterface
        public void setSelect(String result) {
            Toast.makeText(PushWebActivity.this, result, Toast.LENGTH_SHORT).show();

        }

        /**
         * Expects a comma-separated string whose first field selects the mode. Text with no comma
         * is only toasted. If the first field is "true", five characters ("true,") are cut and the
         * rest is split into items, so "true,A,B" opens a multi-choice dialog with A and B.
         * Otherwise six characters are cut, which is the length of a prefix such as "false,", so
         * "false,A,B" gives a single-choice dialog with A and B.
         */
        @JavascriptInterface
        public void openAndriodFn(String params) {
            Toast.makeText(PushWebActivity.this, params, Toast.LENGTH_SHORT).show();
            if (params.contains(",")) {
                if (params.split(",")[0].equals("true")) {
                    //多选
                    params = params.substring(5);
                    String[] items = params.split(",");
                    multiSelDialog(items);
                } else {
                    //单选
                    params = params.substring(6);
                    String[] items = params.split(",");


                    oneSelDialog(items);
                }
            }

        }
    }


}
