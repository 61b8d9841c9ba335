/*
 * Shows the details of one course activity, which arrives as a JSON string in the launching
 * Intent, by filling text views and listing its attachments in an expandable list. onCreate binds
 * the views and sets up the toolbar, then parses the Intent. Parsing sets MAINID, which both the
 * share button and requestInfo read. requestInfo posts a list query for the same main record,
 * appends any returned rows to the same mList that holds the attachments, and rebuilds the adapter
 * over the combined list.
 */
package com.dorrevia.version.bannerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.adapter.CourseDelBannerAdapter;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.ExpandListView;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseDelActivity extends BaseActivity {

    private static final String TAG = "CourseDelActivity";
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start_date)
    TextView tvsDate;
    @BindView(R.id.tv_end_date)
    TextView tveDate;
    @BindView(R.id.tv_hd_content)
    TextView tvHdContent;
    @BindView(R.id.tv_hd_school)
    TextView tvHdSchool;
    @BindView(R.id.tv_hd_type)
    TextView tvHdType;
    @BindView(R.id.tv_zongjie)
    TextView tvzongjie;
    @BindView(R.id.listview)
    ExpandListView listview;

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    /**
     * Raw JSON text of the "data" extra; it is kept only so it can be logged.
     */
    private String data;
    /**
     * Set through String.valueOf, so a missing key gives the text "null" rather than a null
     * reference.
     */
    private String MAINID;
    /**
     * Backing list for the adapter. Attachment entries hold a single "FUJIAN" key, while rows
     * added by requestInfo keep whatever keys the server sent.
     */
    public List<Map<String, Object>> mList = new ArrayList<>();
    CourseDelBannerAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_del_banner);
        ButterKnife.bind(this);
        // initView runs before MAINID is set, but the share listener reads MAINID only when it is
        // clicked, so by then it sees the parsed value.
        initView();
        getIntentData();
    }

    /**
     * 获取Intent携带的数据
     */
    public void getIntentData() {

        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        Log.e(TAG, "getIntentData: data " + data);
        // Parses the extra into a generic map with fastjson, and the fields below are read by
        // their upper-case keys.
        Map<String, Object> menuMap = JSON.parseObject(data, new TypeReference<Map<String, Object>>() {
        });
        Log.e(TAG, "getIntentData: menuMap " + menuMap.toString());


        MAINID = String.valueOf(menuMap.get("MAINID"));
        tvName.setText(Utils.stringNotNull(menuMap.get("HUODONGZHUTI"), ""));
        tvsDate.setText(Utils.stringNotNull(menuMap.get("HUODONGKAISHISHIJIAN"), ""));
        tveDate.setText(Utils.stringNotNull(menuMap.get("HUODONGJIESHUSHIJIAN"), ""));
        // The "_@" marker in the content text becomes a line break, so "a_@b" shows as two lines.
        tvHdContent.setText(Utils.stringNotNull(menuMap.get("HUODONGNEIRONG"), "").replace("_@", "\n"));
        tvHdSchool.setText(Utils.stringNotNull(menuMap.get("XIAOQUMINGCHENG"), ""));
        tvHdType.setText(Utils.stringNotNull(menuMap.get("DIC_HUODONGLEIXING"), ""));
        // String.valueOf turns an absent attachment field into "null", which the check below
        // treats the same as an empty one.
        String FUJIAN = String.valueOf(menuMap.get("FUJIAN"));
        String zongjie = Utils.stringNotNull(menuMap.get("WENZINEIRONG"), "").replace("_@", "\n");
        tvzongjie.setText(zongjie);

        // With no attachments the list never gets an adapter and stays empty.
        if (FUJIAN.equals("null") || FUJIAN.trim().length() <= 0) {
//            不显示下载布局
        } else {

//            显示下载布局
            if (FUJIAN.contains(",")) {

                String[] split = FUJIAN.split(",");

                for (int i = 0; i < split.length; i++) {
                    Map<String, Object> urlMap = new HashMap<>();
                    urlMap.put("FUJIAN", split[i]);
                    mList.add(urlMap);
                }
            } else {
                Map<String, Object> urlMap = new HashMap<>();
                urlMap.put("FUJIAN", FUJIAN);
                mList.add(urlMap);
            }



            // The adapter is created here only when at least one attachment row was added.
            adapter = new CourseDelBannerAdapter(mList, CourseDelActivity.this);
            listview.setAdapter(adapter);
        }
    }

    @Override
    public void initView() {

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, R.color.dark_gray_3));
        mCommonToolbar.setTitle("课程详情");

        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.share_easyicon_net));
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity =new ShareEntity("i² School家长端",
                        "我在i2 School的活动课，小伙伴们快来看看吧！");
                shareEntity.setDrawableId(R.drawable.icon);
                // The shared link is the root URL plus the page path, with MAINID as the query
                // value. For example, MAINID 42 gives "…wxfx/kcxq.html?MAINID_searchEleId=42".
                String params ="MAINID_searchEleId="+MAINID;
                shareEntity.setUrl(LoginUtils.getRootUrl(mContext)+ "wxfx/kcxq.html?"+params);
                ShareUtil.showShareDialog(CourseDelActivity.this, 3, shareEntity, 20112);
            }
        });
    }

    /**
     * Returns after a toast when there is no connection; otherwise it shows the inherited progress
     * dialog and posts the form parameters.
     */
    public void requestInfo() {
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();

        String rootUrl = LoginUtils.getRootUrl(this);
        String url = rootUrl + "model_interfaceToList.do";
        Log.e(TAG, "家长端请求特色课程回顾地址 " + url);
        Map<String, String> params = new HashMap<>();
        // The fixed table and page ids select the query on the server, and mainId ties the results
        // to this course.
        params.put("tableId", "554");
        params.put("pageId", "10691");
        params.put("mainTableId", "552");
        params.put("mainPageId", "10582");
        params.put("mainId", MAINID);
        // The session id comes from the stored login data.
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "requestCourseInfo: mainId " + MAINID);

        OkHttpUtils.post().params(params).url(url).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                // On failure only the dialog is closed, and mList and the adapter are left
                // unchanged.
                dialog.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                // The dialog is closed before parsing, so a parse failure cannot leave it showing.
                dialog.dismiss();
                try {

                    Map<String, Object> dataMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                    });
                    // A missing "dataList" key gives null, and the loop condition then skips
                    // appending, but a new adapter is still set over the existing mList.
                    List<Map<String, Object>> dataListMap = (List<Map<String, Object>>) dataMap.get("dataList");

                    for (int i = 0; dataListMap != null && i < dataListMap.size(); i++) {
                        mList.add(dataListMap.get(i));
                    }

                    adapter = new CourseDelBannerAdapter(mList, CourseDelActivity.this);
                    listview.setAdapter(adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
