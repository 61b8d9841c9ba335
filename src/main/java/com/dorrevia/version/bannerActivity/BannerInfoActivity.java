/*
 * Shows one activity record fetched by its mainId, decides whether the current student may enroll,
 * and submits the enrollment. onCreate reads the intent, sets up the toolbar, dialogs and
 * pull-to-refresh, then getData posts a list query whose reply showData parses into the views and
 * the commit button's state. Enrolling runs commitAlert, then requestPsn, which fetches the same
 * record again to recheck capacity, then commit, which posts the sign-up, then check, which reads
 * the reply. The dialogCourse spinner spans requestPsn and commit and is dismissed on each of
 * their exit paths, and stuid and huodongleixingStr are instance state read across these steps.
 */
package com.dorrevia.version.bannerActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.VpSwipeRefreshLayout;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.RegistResultActivity;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BannerInfoActivity extends BaseActivity {
    private static final String TAG = "BannerInfoActivity";

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through
     * BannerInfoActivity_ViewBinding and stay null until then.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.topBanerCopy)
    ImageView mTopBanerCopy;
    @BindView(R.id.huodongzhuti)
    TextView mHuodongzhuti;
    @BindView(R.id.huodongneirong)
    TextView mHuodongneirong;
    @BindView(R.id.baomingzhuangtai)
    TextView mBaomingzhuangtai;
    @BindView(R.id.yibaorenshu)
    TextView mYibaorenshu;
    @BindView(R.id.zuidarenshu)
    TextView mZuidarenshu;
    @BindView(R.id.huodongxiaoqu)
    TextView mHuodongxiaoqu;
    @BindView(R.id.huodongleixing)
    TextView mHuodongleixing;
    @BindView(R.id.baomingjiezhishijian)
    TextView mBaomingjiezhishijian;
    @BindView(R.id.baomingkaishishijian)
    TextView mBaomingkaishishijian;
    @BindView(R.id.baomingjieshushijian)
    TextView mBaomingjieshushijian;
    @BindView(R.id.tongleixinghuodongke)
    TextView mTongleixinghuodongke;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.not_be_ok)
    LinearLayout mNotBeOk;

    /**
     * Glide options built in initView and applied to the header image in showData; the placeholder
     * shows until the image has loaded.
     */
    private RequestOptions options;
    /**
     * Found by id in initView rather than bound; getData stops its spinner on every outcome, so it
     * must exist before getData first runs.
     */
    private VpSwipeRefreshLayout pull_refresh_scrollview;
    private Map<String, String> paramsMap = new HashMap<>();
    private String paramMap;
    /**
     * Record key from the intent; sent as the search element both when loading and when rechecking
     * capacity, and as an enrollment field in commit.
     */
    private String mainId = "";
    private ProgressDialog progressDialogApply;
    /**
     * Spinner shown at the start of requestPsn and closed by requestPsn or commit on whichever
     * path ends the enrollment attempt.
     */
    private ProgressDialog dialogCourse = null;

    /**
     * Student id matched against the record's enrolled list and sent with the enrollment; read
     * from shared preferences, then replaced by the STU_ID extra when isTuisong is "1".
     */
    private String stuid = "";
    /**
     * Activity type code from the loaded record, with a fixed default when absent; passed to the
     * similar-activities screen and to RegistResultActivity.
     */
    private String huodongleixingStr;
    private String STUXIAOQUID;

    /**
     * Static, so shared by every instance; onCreate resets it to "0" before the intent may
     * override it, so a value from an earlier screen does not carry over.
     */
    public static String isTuisong = "0";
    /**
     * Static; reset in initView from the stuname extra, empty when absent, and put in front of the
     * title only when isTuisong is "1".
     */
    public static String stuname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_info);
        ButterKnife.bind(this);

        // Order matters: getIntentData sets isTuisong and stuid before initView reads and may
        // override them, and initView must create pull_refresh_scrollview before getData calls
        // setRefreshing on it.
        isTuisong = "0";
        getIntentData();
        initView();
        getData();
    }

    private void getData() {
        // Without a network the request is skipped and the refresh spinner is stopped, so a
        // pull-to-refresh does not keep spinning.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            pull_refresh_scrollview.setRefreshing(false);
            return;
        }
        String bananalUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e(TAG, "家长端获取首页banner的地址 " + bananalUrl);
        // Rebuilt on each call; mainId selects the record and the session id comes from the stored
        // login data.
        paramMapMap = new HashMap<>();
        paramMapMap.put("tableId", "552");
        paramMapMap.put("pageId", "10582");
        paramMapMap.put("MAINID_4_dicCond_pld", "0");
        paramMapMap.put("MAINID_4_andOr", "0");
        paramMapMap.put("MAINID_searchEleId", mainId);
        paramMapMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e(TAG, "家长端获取首页banner的参数 " + paramMapMap.keySet());
        OkHttpUtils.post()
                .params(paramMapMap)
                .url(bananalUrl)
                .build()
                .execute(new EdusStringCallback1(this) {
                    @Override
                    public void onError1(Call call, Exception e, int i) {
                        ErrorToast.errorToast(mContext, e);
                        pull_refresh_scrollview.setRefreshing(false);
                    }

                    @Override
                    public void onResponse1(String s, int i) {
                        Log.e(TAG, "onResponse: " + s);
                        pull_refresh_scrollview.setRefreshing(false);
                        showData(s);

                    }
                });
    }

    /**
     * getStringExtra gives null for an absent extra, so mainId and STUXIAOQUID become null then;
     * isTuisong changes only when its extra is present, otherwise it keeps the "0" set in
     * onCreate.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        try {
            mainId = intent.getStringExtra("mainId");
            STUXIAOQUID = intent.getStringExtra("STUXIAOQUID");
            if (getIntent().hasExtra("isTuisong")) {
                isTuisong = getIntent().getStringExtra("isTuisong");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always loaded from preferences here with an empty default; initView may replace it
        // afterwards.
        stuid = MySharedPreferences.getStr(this, Constant.STUIDKEY, "");
    }

    @Override
    public void initView() {
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Committing...");
        progressDialogApply.setCancelable(true);

        // Read on every initView so the static field reflects this intent, not an earlier screen.
        stuname = Utils.stringNotNull(getIntent().getStringExtra("stuname"), "");
        if (isTuisong.equals("1")) {
            mCommonToolbar.setTitle(stuname + "活动详情");
            // When isTuisong is "1" the title carries the student's name and stuid is taken from
            // the STU_ID extra instead of preferences.
            stuid = Utils.stringNotNull(getIntent().getStringExtra("STU_ID"), "");
        } else {
            mCommonToolbar.setTitle("活动详情");
        }

        //标题颜色
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        //重置返回键图标
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        //设置消息、搜索按钮图标
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
        //返回键监听
        mCommonToolbar.setLeftButtonOnClickListener(v -> finish());


        options = new RequestOptions()
                .placeholder(R.mipmap.home_banner)//加载成功之前占位图
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//设置缓存
        paramsMap.put("tableId", "30016");
        paramsMap.put("pageId", "30051");

        pull_refresh_scrollview = (VpSwipeRefreshLayout) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        pull_refresh_scrollview.setColorSchemeResources(android.R.color.black);
        // Each pull reruns getData, which re-renders every field and the button state from the new
        // reply.
        pull_refresh_scrollview.setOnRefreshListener(() -> getData());


        //提交对话框
        dialogCourse = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("Loading...");
        dialogCourse.setCancelable(true);
    }

    /**
     * Turns a date-time string into a day number by removing dashes, whitespace and colons and
     * keeping at most the first 8 digits, so comparisons ignore the time of day. Example: "1-2
     * 3:4:5:6:7:8:9" becomes "123456789", then 12345678. Any other non-digit character makes
     * Long.valueOf throw.
     */
    private static long toDateNumber(String time) {
        String digits = time.replaceAll("[-\\s:]", "");
        return Long.valueOf(digits.length() > 8 ? digits.substring(0, 8) : digits);
    }

    /**
     * Parses the reply twice: the outer JSON object maps "dataList" to a JSON string, which is
     * parsed again into rows, and only the first row is shown. A missing or empty list returns
     * early and leaves the views and button as they were.
     */
    private void showData(String s) {
        Map<String, String> babberitemmap = JSON
                .parseObject(s, new TypeReference<Map<String, String>>() {
                });
        Log.e(TAG, "showData:babberitemmap1 " + babberitemmap.toString());
        List<Map<String, String>> dataList = JSON
                .parseObject(babberitemmap.get("dataList"), new TypeReference<List<Map<String, String>>>() {
                });
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        babberitemmap = dataList.get(0);

        // String.valueOf turns a missing key into the text "null", which is why the fields below
        // are tested against "null" rather than null.
        huodongleixingStr = String.valueOf(babberitemmap.get("HUODONGLEIXING"));
        huodongleixingStr = huodongleixingStr.equals("null") ? "30028" : huodongleixingStr;
        //头部图片
        String banner = String.valueOf(babberitemmap.get("SHOUYEHUODONGTUPIAN"));
        if (!banner.equals("null")) {
            String urlStr = "http://oss.example/" + banner;
            // Glide.with rejects a destroyed activity, so a reply that arrives after the screen
            // has closed only logs.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(urlStr)
                        .apply(options)
                        .into(mTopBanerCopy);
            } else {
                Log.i(TAG, "Picture loading failed,activity is Destroyed");
            }
        }
        //活动主题
        String content1 = String.valueOf(babberitemmap.get("HUODONGZHUTI"));
        content1 = content1.equals("null") ? "" : content1;
        mHuodongzhuti.setText(content1);
        //活动内容
        String content2 = Utils.stringNotNull(babberitemmap.get("HUODONGNEIRONG"), "");
        // Each "_@" in the content is shown as a line break.
        content2 = content2.replace("_@", "\n");
        mHuodongneirong.setText(content2);
        //活动开始时间
        String beginTime = String.valueOf(babberitemmap.get("HUODONGKAISHISHIJIAN"));
        // A missing or empty start time leaves longstr1 at 0, so today is never before it and the
        // not-started branch below cannot be taken.
        long longstr1 = 0;
        if (!beginTime.equals("") && !beginTime.equals("null")) {
            longstr1 = toDateNumber(beginTime);
        }
        String dateStr = Utils.getToday("yyyy-MM-dd");
        // Today as a yyyyMMdd number, directly comparable with longstr1 and longstr3.
        long longstr2 = Long.valueOf(dateStr.replaceAll("[-\\s:]", ""));
        //        活动结束时间
        String endTime = String.valueOf(babberitemmap.get("HUODONGJIESHUSHIJIAN"));
        // A missing or empty end time leaves longstr3 at 0, below any today value, so a started
        // record without an end time reads as ended.
        long longstr3 = 0;
        if (!endTime.equals("") && !endTime.equals("null")) {
            longstr3 = toDateNumber(endTime);
        }

        Log.e(TAG, "showData: longstr1 " + longstr1);
        Log.e(TAG, "showData: longstr2 " + longstr2);

        //已报名人数
        String content6 = String.valueOf(babberitemmap.get("YIBAOMINGRENSHU"));
        // Missing counts default to "0"; the capacity check reads these view texts back, so a
        // maximum of 0 against 0 enrolled counts as full.
        content6 = content6.equals("null") ? "0" : content6;
        mYibaorenshu.setText(content6);
        //最大人数
        String content7 = String.valueOf(babberitemmap.get("ZUIDARENSHU"));
        content7 = content7.equals("null") ? "0" : content7;
        mZuidarenshu.setText(content7);
        //活动校区
        String content8 = String.valueOf(babberitemmap.get("XIAOQUMINGCHENG"));
        content8 = content8.equals("null") ? "无" : content8;
        mHuodongxiaoqu.setText(content8);
        //活动类型
        String content9 = String.valueOf(babberitemmap.get("DIC_HUODONGLEIXING"));
        content9 = content9.equals("null") ? "无" : content9;
        mHuodongleixing.setText(content9);
        //报名截止时间
        String content10 = String.valueOf(babberitemmap.get("HUODONGKAISHISHIJIAN"));
        String content11 = String.valueOf(babberitemmap.get("HUODONGJIESHUSHIJIAN"));
        mBaomingjiezhishijian.setText(content10.equals("null") ? "无" : content10);
        mBaomingkaishishijian.setText(content10.equals("null") ? "无" : content10);
        mBaomingjieshushijian.setText(content11.equals("null") ? "无" : content11);


        //同类型活动
        String XIAOQUID = Utils.stringNotNull(babberitemmap.get("XIAOQUID"), "");
        // The listener captures this row's XIAOQUID and reads huodongleixingStr when clicked; each
        // refresh installs a new one.
        mTongleixinghuodongke.setOnClickListener(v -> {
            Intent intent = new Intent(BannerInfoActivity.this, TeSekeChengLiShiActivity.class);
            intent.putExtra("XIAOQUID", XIAOQUID);
            intent.putExtra("huodongleixingStr", huodongleixingStr);
            startActivity(intent);
        });
        //报名状态
        String canyuxuesheng = String.valueOf(babberitemmap.get("XUEYUANID"));
        String content12 = String.valueOf(babberitemmap.get("KAOQINZHUANGTAI"));
        String content13 = String.valueOf(babberitemmap.get("DIC_KAOQINZHUANGTAI"));
        mBaomingzhuangtai.setText(content13.equals("null") ? "未上课" : content13);

        //判断是否已经参与
        // XUEYUANID is a comma list of student ids; only a whole id counts.
        if (!Arrays.asList(canyuxuesheng.split(",")).contains(stuid)) {
            //活动尚未开始时，判断人数是否上限
            if (longstr2 < longstr1) {
                // Reached when today is before the start day; enrollment opens only while the
                // maximum exceeds the enrolled count, e.g. maximum 20 with 19 enrolled leaves one
                // place, 20 with 20 shows full.
                if (Integer.valueOf(mZuidarenshu.getText().toString()) > Integer.valueOf(mYibaorenshu.getText().toString())) {
                    mBtnCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_bg_commit));
                    mBtnCommit.setText("立即报名");
                    mBtnCommit.setOnClickListener(v -> commitAlert());
                } else {
                    mBtnCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_bg_commit_no));
                    mBtnCommit.setText("人数已满");
                    mBtnCommit.setClickable(false);
                }
            } else if (longstr3 < longstr2) {
                // Today is past the end day, so the button is disabled as finished.
                mBtnCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_bg_commit_no));
                mBtnCommit.setText("已结束");
                mBtnCommit.setClickable(false);

            } else {
                // Today lies between the start and end days inclusive, so the activity is running
                // and enrollment is closed.
                mBtnCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_bg_commit_no));
                mBtnCommit.setText("活动进行中");
                mBtnCommit.setClickable(false);

            }
        } else {
            // The student is already in the enrolled list, so the button is disabled whatever the
            // dates.
            mBtnCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_bg_commit_no));
            mBtnCommit.setClickable(false);
            mBtnCommit.setText("已报名");
        }

    }

    /**
     * Confirmation only; the positive button dismisses and starts requestPsn, the negative one
     * just closes the dialog.
     */
    private void commitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setMessage("是否确认报名?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            requestPsn(); //请求预约人数
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Shows the spinner first, then fetches the same record again so the capacity check uses
     * current counts rather than the ones on screen; only when a place remains does it call
     * commit, which keeps the spinner open.
     */
    private void requestPsn() {
        dialogCourse.show();
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            dialogCourse.dismiss();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e(TAG, "家长端获取首页banner的地址 " + LoginUtils.getRootUrl(mContext) + "model_ajaxList.do");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", "552");
        paramsMap.put("pageId", "10582");
        paramsMap.put("MAINID_4_dicCond_pld", "0");
        paramsMap.put("MAINID_4_andOr", "0");
        paramsMap.put("MAINID_searchEleId", mainId);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "家长端获取首页banner的参数 " + paramsMap.keySet());
        OkHttpUtils.post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(this) {

                    @Override
                    public void onError1(Call call, Exception e, int i) {
                        ErrorToast.errorToast(mContext, e);
                        dialogCourse.dismiss();
                    }

                    @Override
                    public void onResponse1(String s, int i) {
                        Log.e(TAG, "onResponses: " + s);

                        // A parse failure, an empty dataList (get(0) throws) or a non-numeric
                        // count all end in the catch, which reports failure and closes the
                        // spinner.
                        try {

                            Map<String, String> babberitemmap = JSON
                                    .parseObject(s, new TypeReference<Map<String, String>>() {
                                    });
                            Log.e(TAG, "showData:babberitemmap1 " + babberitemmap);
                            babberitemmap = JSON
                                    .parseObject(babberitemmap.get("dataList"), new TypeReference<List<Map<String, String>>>() {
                                    })
                                    .get(0);
                            //已报名人数
                            String YIBAOMINGRENSHU = Utils.stringNotNull(babberitemmap.get("YIBAOMINGRENSHU"), "0");
                            //最大人数
                            String ZUIDARENSHU = Utils.stringNotNull(babberitemmap.get("ZUIDARENSHU"), "0");
                            // Same rule as in showData: a place exists only while the maximum
                            // exceeds the enrolled count, and a record without counts defaults to
                            // "0" and "0", so it counts as full.
                            if (Integer.valueOf(ZUIDARENSHU) > Integer.valueOf(YIBAOMINGRENSHU)) {
                                commit();
                            } else {
                                Toast.makeText(BannerInfoActivity.this, "报名已满！", Toast.LENGTH_SHORT).show();
                                dialogCourse.dismiss();
                            }

                        } catch (Exception e) {
                            Toast.makeText(BannerInfoActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                            dialogCourse.dismiss();
                        }

                    }
                });
    }

    /**
     * 提交活动报名
     */
    public void commit() {
        // Called only from requestPsn's reply with the spinner already showing; each exit below
        // dismisses it.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
            dialogCourse.dismiss();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "add_addInfo.do";
        Log.e(TAG, "学员端提交试听课地址 " + url);
        Map<String, String> paramsMap = new HashMap<>();
        // Posts the enrollment: mainId and stuid go in two form fields alongside the login name,
        // password and session id from the stored login data.
        paramsMap.put("tableId", "553");
        paramsMap.put("pageId", "10692");
        paramsMap.put("loginName", LoginUtils.getLoginData(mContext).getLoginInfo().getLoginName());
        paramsMap.put("password", LoginUtils.getLoginData(mContext).getLoginInfo().getPwd());
        paramsMap.put("source", "1");
        paramsMap.put("t0_au_553_10692_8127", mainId);
        paramsMap.put("t0_au_553_10692_8129", stuid);
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e(TAG, "postLogin1: 提交免费试听课参数 " + paramsMap.keySet());
        OkHttpUtils.post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(this) {

                    @Override
                    public void onError1(Call call, Exception e, int i) {
                        ErrorToast.errorToast(mContext, e);
                        dialogCourse.dismiss();
                    }

                    @Override
                    public void onResponse1(String s, int i) {
                        Log.e(TAG, "onResponse: " + s);
                        // The spinner closes before check, since check may finish this screen.
                        dialogCourse.dismiss();
                        check(s);
                    }
                });

    }

    /**
     * Treats a null body or exactly "0" as failure; any other reply counts as success, opening
     * RegistResultActivity with the type and STUXIAOQUID and finishing this screen so back does
     * not return to it.
     */
    private void check(String s) {
        //s="0"失败
        if (s == null || s.equals("0")) {
            Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(BannerInfoActivity.this, RegistResultActivity.class);
            intent.putExtra("huodongleixingStr", huodongleixingStr);
            intent.putExtra("STUXIAOQUID", STUXIAOQUID);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and reports the key as unhandled instead of passing it
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parameter map of the latest getData request, replaced on each call.
     */
    Map<String, String> paramMapMap;


}
