/*
 * Builds the address of a mobile add page from the "itemSet" JSON and "onclickType" extras plus
 * the stored login, and titles the toolbar with the button name. onCreate reads the extras first,
 * then sets up the views, then starts a background thread. The finished address is kept in urlStr,
 * and titleName is shared with initView.
 */
package com.dorrevia.kehuhua.jsoupGet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.Map;

public class OnlyReadAddClickActivity extends BaseActivity {
    private WebView wv_webView;
    private static final String TAG = "OnlyReadAddClickActivity";
    private  ProgressBar pg1;
    private CommonToolbar mToolbar;
    private  String urlStr;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_read_add_click);
        // Must run before initView, which sets the toolbar title from titleName; in the other
        // order the title would still be null.
        getIntentData();
        initView();
        new Thread() {
            @Override
            public void run() {
                loadWebView();
            }
        }.start();
    }

    private void loadWebView() {
    }

    /**
     * 进行控件的初始化
     */
    @Override
    public void initView() {
        mToolbar = findViewById(R.id.common_toolbar);
        mToolbar.setTitle(titleName);
        wv_webView = findViewById(R.id.wv_webView);
        pg1 = findViewById(com.example.weixindemo.R.id.progressBar1);
    }

    /**
     * 进行界面传值的取值
     */
    private  void  getIntentData(){
        // The root URL plus a fixed page path that ends in a question mark, so the query pairs
        // appended later follow it directly.
        urlStr = LoginUtils.getRootUrl(mContext)+"mobileAddPage.html?update_toUpdatePage.do?";
        Intent intent = getIntent();
        String  buttonSetStr = intent.getStringExtra("itemSet");
        String onclickType = intent.getStringExtra("onclickType");

        // The "itemSet" extra is expected to be a JSON object string; each field below is read
        // from the resulting map by key.
        Map m = JSON.parseObject(buttonSetStr);
        Log.e(TAG, "getIntentData: buttonSetItem "+m.toString() );

        // String.valueOf turns a missing key into the text "null", so an absent buttonName shows
        // "null" as the title and absent ids go into the query as "null".
        titleName = String.valueOf(m.get("buttonName"));
        String tableIdList = String.valueOf(m.get("tableIdList"));
        String pageIdList = String.valueOf(m.get("pageIdList"));
        String  tableId = String.valueOf(m.get("tableId"));
        String  startTurnPage = String.valueOf(m .get("startTurnPage"));
        String dataId = String.valueOf(m.get("dataId"));
        String mainId = "";
        // A missing dataId arrives as the text "null" rather than a null reference, so this
        // comparison decides; for example, a map without dataId leaves mainId empty and the query
        // carries "mainId=" with no value.
        if (dataId!= null){
            if (!dataId.equals("null")){
                mainId = dataId;
            }
        }
        // Pairs are appended in a fixed order and only the password goes through Uri.encode; every
        // other value is inserted as it stands, and source is always 1.
        urlStr = urlStr + "onclickType=" + onclickType +
                "&tableId="+tableId+
                "&pageId="+startTurnPage+
                "&mainId="+mainId+
                "&mainTableId="+tableIdList+
                "&mainPageId="+pageIdList+
                "&loginName="+ LoginUtils.getLoginData(mContext).getLoginInfo().getLoginName()+
                "&password="+Uri.encode(LoginUtils.getLoginData(mContext).getLoginInfo().getPwd())+
                "&source=1";
        // 日志中隐藏密码
        Log.e(TAG, "getIntentData: urlStr "+urlStr.replaceAll("&password=[^&]*", "&password=***"));
    }

}
