/*
 * Shows the result screen after signing up. It reads the campus id from the launching Intent, sets
 * up the toolbar and back actions, then posts a request for that campus's activity list and fills
 * up to three fixed card rows from the reply. onCreate fixes the order: views are bound first,
 * Intent extras are read next, and only then is getBanner called, since it needs STUXIAOQUID. The
 * network callback hands the raw response to setContent, which parses it and makes each shown card
 * open a detail screen. The "more" row passes the same campus id on to a list screen.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.bannerActivity.CourseDelActivity;
import com.dorrevia.version.bannerActivity.ShouYeTeSeKeTangActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//报名结果
public class RegistResultActivity extends BaseActivity {

    /**
     * Log tag shared by the request, response and click logging below.
     */
    private static final String TAG = "RegistResultActivity";
    /**
     * Back row at the top of the screen; initView makes it close the screen, the same as the
     * toolbar's left button.
     */
    @BindView(R.id.ll_back_first)
    LinearLayout llBackFirst;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    /**
     * The three card rows are parallel sets of image, title, date, container and content text for
     * items 0, 1 and 2 of the reply list; setContent fills set n only when the list has an item at
     * index n.
     */
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_date1)
    TextView tvDate1;
    @BindView(R.id.ll_1)
    LinearLayout ll1;

    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_date2)
    TextView tvDate2;
    @BindView(R.id.ll_2)
    LinearLayout ll2;

    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_date3)
    TextView tvDate3;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_content3)
    TextView tvContent3;
    /**
     * Row that opens the wider activity list; its click reaches onClick() through the binding
     * class, not through initView.
     */
    @BindView(R.id.ll_huodong_more)
    LinearLayout llHuodongMore;

    @BindView(R.id.ll_more)
    LinearLayout llMore;
    /**
     * Campus id taken from the Intent extra; it is sent as the filter in getBanner and forwarded
     * by onClick(). If the extra is absent it stays null and is passed unchanged to getBanner's
     * number check.
     */
    private String STUXIAOQUID;
    private String huodongleixingStr;
    private String huodongneirongStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_result);
        // Must run before initView and setContent, which touch the bound fields; calling them
        // earlier would reach null views.
        ButterKnife.bind(this);
        getIntentDate();
        initView();
        // Starts the asynchronous fetch; the cards keep their layout state until a response
        // arrives.
        getBanner(STUXIAOQUID);
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("报名结果");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
        //左侧按钮点击事件
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //返回按钮点击事件
        llBackFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Copies the two extras into fields; a missing extra leaves its field null.
     */
    private void getIntentDate() {
        huodongleixingStr = getIntent().getStringExtra("huodongleixingStr");
        STUXIAOQUID = getIntent().getStringExtra("STUXIAOQUID");
    }

    /**
     * Parses the reply as a JSON object and renders its "dataList" array into the cards. For
     * example, a list of 5 items shows items 0 to 2, and a list of 1 item makes only ll1 visible
     * and leaves ll2 and ll3 untouched. An empty list shows nothing and no message. A reply that
     * is not JSON, or has no "dataList", throws inside the try, and the catch shows the
     * no-activities toast instead.
     */
    private void setContent(String response) {

        try {
            Map<String, Object> dataMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            List<Map<String, Object>> stuBannerList = (List) dataMap.get("dataList");
            int size = stuBannerList.size();
            // Capped at three because there are only three card slots.
            if (size > 3) {
                size = 3;
            }
            // One option set shared by all cards: images are cropped to fill, requested at
            // 160x120, show a placeholder while loading and use Glide's automatic disk caching.
            RequestOptions options = new RequestOptions().centerCrop()
                    .override(160, 120)
                    .placeholder(com.example.weixindemo.R.drawable.camera_btn_nor)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The index picks which fixed slot to fill; each branch repeats the same field mapping
            // for its own views.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    ll1.setVisibility(View.VISIBLE);
                    //背景图片
                    Glide.with(this).load("http://banner-images.example/" + stuBannerList.get(i).get("SHOUYEHUODONGTUPIAN")).apply(options).into(img1);
                    // The item's image path is appended to a fixed host prefix, and in the content
                    // text each "_@" marker becomes a line break.
                    tvName1.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGZHUTI"),""));
                    //时间
                    tvDate1.setText(String.valueOf(stuBannerList.get(i).get("HUODONGKAISHISHIJIAN")));
                    //内容
                    tvContent.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGNEIRONG"),"").replace("_@", "\n"));
                    // The listener always reads item 0 of the list captured in this call and sends
                    // that item's toString() text as the "data" extra to the detail screen.
                    ll1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent intent1 = new Intent(RegistResultActivity.this, CourseDelActivity.class);
                                intent1.putExtra("data", stuBannerList.get(0).toString());
                                Log.e(TAG, "onClick: " + stuBannerList.get(0).toString());
                                startActivity(intent1);
                        }
                    });
                } else if (i == 1) {
                    // Same mapping as the first slot, applied to the second item.
                    ll2.setVisibility(View.VISIBLE);
                    //背景图片
                    Glide.with(this).load("http://banner-images.example/" + stuBannerList.get(i).get("SHOUYEHUODONGTUPIAN")).apply(options).into(img2);
                    tvName2.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGZHUTI"),""));
                    //时间
                    tvDate2.setText(String.valueOf(stuBannerList.get(i).get("HUODONGKAISHISHIJIAN")));
                    //内容
                    tvContent2.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGNEIRONG"),"").replace("_@", "\n"));
                    ll2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(RegistResultActivity.this, CourseDelActivity.class);
                            intent1.putExtra("data", stuBannerList.get(1).toString());
                            Log.e(TAG, "onClick: " + stuBannerList.get(1).toString());
                            startActivity(intent1);
                        }
                    });
                } else if (i == 2) {
                    // Same mapping again, for the third and last slot.
                    ll3.setVisibility(View.VISIBLE);
                    //背景图片
                    Glide.with(this).load("http://banner-images.example/" + stuBannerList.get(i).get("SHOUYEHUODONGTUPIAN")).apply(options).into(img3);
                    tvName3.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGZHUTI"),""));
                    //时间
                    tvDate3.setText(String.valueOf(stuBannerList.get(i).get("HUODONGKAISHISHIJIAN")));
                    //内容
                    tvContent3.setText(Utils.stringNotNull(stuBannerList.get(i).get("HUODONGNEIRONG"),"").replace("_@", "\n"));
                    ll3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(RegistResultActivity.this, CourseDelActivity.class);
                            intent1.putExtra("data", stuBannerList.get(2).toString());
                            Log.e(TAG, "onClick: " + stuBannerList.get(2).toString());
                            startActivity(intent1);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or filling lands here; slots filled before the failure stay
            // as they are.
            Toast.makeText(this, "暂时没有活动", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the "more" row by the binding class; it forwards the campus id so the list screen
     * works on the same campus.
     */
    @OnClick(R.id.ll_huodong_more)
    public void onClick() {//活动精彩多一点
        Intent intent = new Intent(this, ShouYeTeSeKeTangActivity.class);
        intent.putExtra("STUXIAOQUID", STUXIAOQUID);
        startActivity(intent);

    }

    //获取Banner图，获取数据
    private void getBanner(String schoolId) {
        // Both checks return early with a toast and send no request, so the cards keep their
        // layout state.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a campus id that Utils.isNum accepts goes on to the request.
        if (!Utils.isNum(schoolId)) {
            Toast.makeText(this, "当前学员没有校区！", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e(TAG, "家长端获取首页banner的地址 " + LoginUtils.getRootUrl(mContext) + "model_ajaxList.do");
        // Request form fields: the two fixed ids are sent as they are, the campus id goes in
        // fielterMainId, and the session id comes from the stored login data.
        Map<String, String> params = new HashMap<>();
        params.put("tableId", "552");
        params.put("pageId", "11250");
        params.put("fielterMainId", schoolId);
        params.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        // 日志中不输出会话 ID
        Map<String, String> logParams = new HashMap<>(params);
        // The removal happens on the copy, so params still sends sessionId with the request.
        logParams.remove("sessionId");
        Log.e(TAG, "家长端获取首页banner的参数 " + logParams.toString());
        // Posts the form asynchronously; EdusStringCallback1 takes this activity and routes each
        // outcome to onError1 or onResponse1.
        OkHttpUtils.post()
                .params(params)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // A failure only shows an error toast; the cards are not changed.
                        ErrorToast.errorToast(RegistResultActivity.this.mContext, e);
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        // The reply text goes straight into setContent, which does its own error
                        // handling.
                        setContent(response);

                    }
                });
    }
}
