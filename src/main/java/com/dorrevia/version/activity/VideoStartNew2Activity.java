/*
 * Plays a video inside an X5 WebView page whose address is built from the "url" extra, and reports
 * viewing to the server. onCreate reads the extras, initView wires the toolbar and dialog, and
 * setWebView loads the page. When isRecord is "0", setWebView also posts a play-count record. The
 * page reports its play position through the "control" bridge into endTime, which addBofangjilu
 * posts when the user closes through the toolbar or Back, finishing the activity once the request
 * ends. Fullscreen playback moves the page's custom view into a black holder on the decor view and
 * switches between landscape and portrait.
 */
package com.dorrevia.version.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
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
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.common.AlbumNotifyHelper;
import com.dorrevia.version.common.NotificationUtils;
import com.dorrevia.version.stuGjss.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 播放视频
 */
public class VideoStartNew2Activity extends BaseActivity {
    private static final String TAG = "VideoStartNew2Activity";

    /**
     * Action of the broadcast sent once the play record has been saved, so receivers registered
     * for it can react.
     */
    public static final String videostartAty = "com.dorrevia.version.VideoStartNew2Activity";
    /**
     * Shared layout params that make both the fullscreen holder and the video view inside it fill
     * their parent.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private String titleName;
    private String urlStr;
    CommonToolbar commonToolbar;
    private WebView wv_webView;
    private ProgressBar pg1;

    private String startTime;
    /**
     * Posted as-is by addBofangjilu if the page never calls myHtml before the user leaves.
     */
    private String endTime = "00:00:00";
    private String MAINID;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;
    private String requestUrlStr;
    /**
     * getIntentData overwrites this with the "isRecord" extra; a missing extra gives null, which
     * setWebView treats like any value other than "0".
     */
    private String isRecord = "1";
	/**
	 * Filled from shared preferences in getIntentData, with an empty string when no id is stored.
	 */
	private String stuid="";

	NotificationManager notificationManager = null;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videostart_web_new);
		// Must run before initView and setWebView, because the download button and the page load
		// read requestUrlStr and urlStr set here.
		getIntentData();

		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
		setWebView();
    }

	/**
	 * Loads the page first, then posts a play-count record only when the caller passed isRecord
	 * "0".
	 */
	private void setWebView() {
		loadWebView();
		if("0".equals(isRecord)){
			addDianjiliang();
		}
	}

	public void loadWebView() {
        wv_webView.loadUrl(urlStr);
        WebSettings webSettings = wv_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient());
        wv_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including ones reached through links, passing
                // the "time" extra to the page's setTime function; a missing extra is concatenated
                // as the text null.
                wv_webView.loadUrl("javascript:setTime('" + startTime + "')");
            }

        });


        //获取播放结束时间
        wv_webView.addJavascriptInterface(new JsInteration(), "control");

        //  复写WebChromeClient的onProgressChanged()方法，监听网页加载进度
		wv_webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
			//获得网页的加载进度并显示
			@Override
			public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
				// The bar is hidden at 100 and shown again with the new value whenever a later
				// load reports less.
				if (newProgress == 100) {
					pg1.setVisibility(View.GONE);
				} else {
					pg1.setVisibility(View.VISIBLE);
					pg1.setProgress(newProgress);
				}
			}

			@Override
			public View getVideoLoadingProgressView() {
				// An empty full-size frame is handed back as the video loading view.
				FrameLayout frameLayout = new FrameLayout(VideoStartNew2Activity.this);
				frameLayout.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
				/**
				 * 视频放大，这里的视频需要全屏
				 */
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				/**
				 * 视频缩小，这里的视频缩小到原始大小
				 */
				hideCustomView();
			}


		});
	}

    @Override
    public void initView() {
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		wv_webView = (WebView) findViewById(R.id.wv_webView);
        pg1 = (ProgressBar) findViewById(com.example.weixindemo.R.id.progressBar1);
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(VideoStartNew2Activity.this, R.drawable.often_close_gjss));
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the toolbar saves the play record; the activity finishes inside
                // addBofangjilu.
                addBofangjilu();
            }
        });
		commonToolbar.showRightTextView();
		commonToolbar.setRightTextView("下载");
		commonToolbar.setRightTextViewColor(getResources().getColor(com.maxi.chatdemo.R.color.black));
		commonToolbar.setRightTextViewOnClickListener(v -> {
			String[] split = requestUrlStr.split("/");
			checkFile(split[split.length-1],requestUrlStr);
			// Greyed and disabled so one tap starts one download; only the download error path
			// re-enables it.
			commonToolbar.setRightTextViewColor(getResources().getColor(com.example.weixindemo.R.color.gray));
			commonToolbar.setRightTextViewEnable(false);
		});

		// Shown while the play-count request runs and dismissed in both of its callbacks.
		progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
		progressDialogApply.setMessage("Please Wait...");
		progressDialogApply.setCancelable(true);
    }


    private void getIntentData() {
        requestUrlStr = getIntent().getStringExtra("url");
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
        urlStr = LoginUtils.getRootUrl(this) + "wxfx/mobileIntroduction.html?type=1&video=" + Uri.encode(requestUrlStr);
        Log.e(TAG, "getIntentData: " + urlStr);
        startTime = getIntent().getStringExtra("time");
        MAINID = getIntent().getStringExtra("MAINID");
        isRecord = getIntent().getStringExtra("isRecord");

    }


    @Override
    protected void onPause() {
        if (wv_webView != null) {
            // Pausing the WebView pauses its audio and video while the activity is in the
            // background.
            wv_webView.onPause();//暂停音视频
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

	@Override
    public void onDestroy() {
        if (wv_webView != null) {
            wv_webView.getSettings().setBuiltInZoomControls(true);
            wv_webView.setVisibility(View.GONE);
            //延迟释放
            final long timeout = ViewConfiguration.getZoomControlsTimeout();
            Log.i("time==", timeout + "");
            // Timer fires on its own thread, so destroy is posted back to the UI thread, and the
            // timer cancels itself after its single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wv_webView.destroy();
                        }
                    });
                    timer.cancel();
                }
            }, timeout);
        }

        super.onDestroy();
    }

    /**
     * 视频播放全屏
     **/
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second fullscreen request while one is showing is ended at once by telling its
            // callback the view was hidden.
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(VideoStartNew2Activity.this);
        // The video is wrapped in the black holder and added to the decor view, so it covers the
        // whole window including the toolbar.
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the page that fullscreen has ended.
        customViewCallback = callback;
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void hideCustomView() {
        // Does nothing when no fullscreen view is showing, so repeated hide calls are harmless.
        if (customView == null) {
            return;
        }
        // Hide the custom view.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the page fullscreen has ended so it can restore its inline player.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        wv_webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //取消全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen bit that showCustomView set, leaving the other window flags
        // unchanged.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Black backdrop for fullscreen video that consumes every touch, so taps do not fall through
     * to the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: false sets it to hide
        // the status bar, true clears it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Exposed to the page as "control"; myHtml stores whatever string the page passes as endTime
     * for addBofangjilu to post.
     */
    public class JsInteration {
        @JavascriptInterface
        public void myHtml(String html) {
            Log.e(TAG, "myHtml:1 " + html);
            endTime = html;
        }
    }

	private ProgressDialog progressDialogApply;

	//播放量
	private void addDianjiliang() {
		// Without a connection only a toast is shown and no play count is sent.
		if (hasInternetConnected()) {
			progressDialogApply.show();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			String url = LoginUtils.getRootUrl(this) + "add_interfaceAdd.do";
			Log.e("TAG", "tianjian播放量：" + url);
			Map<String, String> map = new HashMap<>();
			map.put("tableId", "597");
			map.put("pageId", "11332");
			map.put("mainPageId", "11307");
			map.put("mainTableId", "591");
			map.put("operaBtnId", "1855");
			map.put("newAddId", MAINID);
			map.put("t0_au_597_11332", "♆");
			map.put("t0_au_597_11332_8695", MAINID + "♆" + MAINID);
			map.put("t0_au_597_11332_8697", date);
			map.put("t0_au_597_11332_8704", stuid);
			map.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
			// 只记录参数名，避免把 sessionId 写进日志
			Log.e(TAG, "getData:addDianjiliang paramsMap " + map.keySet());
			OkHttpUtils.post()
					.params(map)
					.url(url)
					.build()
					.execute(new EdusStringCallback1(this) {
						@Override
						public void onError1(Call call, Exception e, int id) {
							// The dialog is dismissed on failure as well as on success, so it
							// never stays on screen after the request ends.
							progressDialogApply.dismiss();
							Log.e(TAG, "onError: Call  " + call + "  id  " + id);
						}

						@Override
						public void onResponse1(String response, int id) {
							Log.e(TAG, "onResponse: response1 " + response);
							progressDialogApply.dismiss();
						}
					});
		} else {
			Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	//播放记录
	private void addBofangjilu() {
		// Every branch ends in finish(): offline right away after a toast, otherwise only once the
		// request completes or fails, so the activity stays open while it runs.
		if (hasInternetConnected()) {
			String url = LoginUtils.getRootUrl(this) + "add_interfaceAdd.do";
			Log.e("TAG", "tianjian播放量：" + url);
			Map<String, String> map = new HashMap<>();
			map.put("tableId", "599");
			map.put("pageId", "11340");
			map.put("mainPageId", "11307");
			map.put("mainTableId", "591");
			map.put("operaBtnId", "1861");
			map.put("newAddId", MAINID);
			map.put("t0_au_599_11340", "♆");
			map.put("t0_au_599_11340_8717", MAINID + "♆" + MAINID);
			// Last position reported by the page, or "00:00:00" when none arrived.
			map.put("t0_au_599_11340_8721", endTime);
			map.put("t0_au_599_11340_8719", stuid);
			map.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
			// 只记录参数名，避免把 sessionId 写进日志
			Log.e(TAG, "getData:addBofangjilu paramsMap " + map.keySet());
			OkHttpUtils.post()
					.params(map)
					.url(url)
					.build()
					.execute(new EdusStringCallback1(this) {
						@Override
						public void onError1(Call call, Exception e, int id) {
							Log.e(TAG, "onError: Call  " + call + "  id  " + id);
							finish();
						}

						@Override
						public void onResponse1(String response, int id) {
							Log.e(TAG, "onResponse: response2 " + response);
							// Sent only on success; the error path finishes without broadcasting.
							Intent intent = new Intent(videostartAty);
							sendBroadcast(intent);
							finish();

						}
					});
		} else {
			Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}


    //重写 onKeyDown 方法，监听 Back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from closing the
        // activity; addBofangjilu finishes it once the record is sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addBofangjilu();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * @param  fileName 文件名称
	 * @param urlPath  下载地址
	 * */
	private void checkFile(String fileName, String urlPath) {
		// Downloads go to DCIM/Camera on external storage; the folder is created if it is missing.
		String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
		File appDir = new File(path);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File file = new File(path + "/" + fileName);
		// A file with the same name counts as already downloaded, so no request is made.
		if (file.exists()) {
			Toast.makeText(this, "已下载", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "下载中", Toast.LENGTH_SHORT).show();
			// The request is tagged with its URL, and FileCallBack writes the body to
			// path/fileName.
			OkHttpUtils.get().tag(urlPath).url(urlPath).build().execute(new FileCallBack(path + "/", fileName) {
				@Override
				public void onError(Call call, Exception e, int id) {
					Log.e(TAG, "onError: 下载文件出错 " + e.toString());
					// The partial file is deleted so a retry is not taken as already downloaded by
					// the exists check above.
					new File(path + "/" + fileName).delete();
					commonToolbar.setRightTextViewColor(getResources().getColor(com.maxi.chatdemo.R.color.black));
					commonToolbar.setRightTextViewEnable(true);
				}

				@Override
				public void inProgress(float progress, long total, int id) {
					super.inProgress(progress, total, id);
					Log.e(TAG, "inProgress:progress "+progress );
				}

				@Override
				public void onResponse(File response, int id) {
					// Success posts a notification and registers the saved file with the media
					// store so gallery apps can list it.
					setNotification(Utils.utf8ToString(fileName) + "下载成功!");
					String videoFilePath = path + "/" + fileName;
					AlbumNotifyHelper.insertVideoToMediaStore(VideoStartNew2Activity.this, videoFilePath, 0, 5000);
				}
			});




		}
	}

	/**
	 * Posts a notification titled "下载完成" with the given text as its body.
	 */
	private void setNotification(String s) {
		NotificationUtils notificationUtils = new NotificationUtils(VideoStartNew2Activity.this);
		notificationUtils.sendNotification("下载完成", s);
	}

}
