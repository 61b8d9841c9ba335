/*
 * Lets a student rate one lesson and submits the rating to the server. onCreate reads the record
 * id from the intent, then initView sets up the toolbar, the overall star bar with its text label
 * and a grid of six toggleable tag buttons backed by fieldSet. Pressing submit requires a nonzero
 * overall rating and shows a confirmation dialog. On confirm, commitApply turns the stars, the
 * checked tags, the free text and the four sub-ratings into form parameters and posts them. check
 * reads the reply, and on success broadcasts a refresh and closes the page.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.hampson.activity.ClickableGridView;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

public class PingJiaActivity extends BaseActivity {

    private static final String TAG = "PingJiaActivity";
    /**
     * MainId
     */
    private String mainId;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.grid)
    ClickableGridView mGridView;
    @BindView(R.id.stu_star_sel)
    MaterialRatingBar mMaterialRatingBar;
    @BindView(R.id.ping_jia_text)
    EditText mEditText;
    @BindView(R.id.bar_01)
    MaterialRatingBar mBar01;
    @BindView(R.id.bar_02)
    MaterialRatingBar mBar02;

    @BindView(R.id.bar_03)
    MaterialRatingBar mBar03;
    @BindView(R.id.bar_04)
    MaterialRatingBar mBar04;
    @BindView(R.id.fenshushuoming)
    TextView mFenshushuoming;
    @BindView(R.id.commit_btn)
    Button mCommitBtn;
    /**
     * 标签名的集合
     */
    private List<Map<String, String>> fieldSet = new ArrayList<>();

    /**
     * 提交时的进度框
     */
    private ProgressDialog progressDialogApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia);
        // bind view
        ButterKnife.bind(this);
        // getDataIntent runs before initView, so mainId is set before any submit can start.
        getDataIntent();
        initView();
    }

    /**
     * 获取上一个页面的MainId
     */
    private void getDataIntent() {
        // If the extra is missing, String.valueOf turns the null into the text "null", so mainId
        // is never null when commitApply sends it.
        mainId = String.valueOf(getIntent().getStringExtra("MAINID"));
    }

    @Override
    public void initView() {
        //弹出框
        progressDialogApply = new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        // Cancelable lets the user close the spinner with back; closing it does not cancel the
        // request started in commitApply.
        progressDialogApply.setCancelable(true);
        // init Toolbar
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.white));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.icon_back_32px));
        mCommonToolbar.setLeftButtonOnClickListener((v) -> finish());
        mCommonToolbar.setTitle("课程评价");
        //设置总评分的初始状态为0分
        mMaterialRatingBar.setProgress(0);
        // The label starts as a not-yet-rated text; only a rating change through the listener
        // below replaces it.
        mFenshushuoming.setText("尚未评价");
        // Picks the label by bands: exactly 0 gets the lowest label, then (0,1], (1,2], (2,3],
        // (3,4] and (4,5] each get their own. For example, 3.5 falls in (3,4]. Any value outside
        // 0..5 falls back to the lowest label.
        mMaterialRatingBar.setOnRatingChangeListener((ratingBar, rating) -> {
            /**设置说明Text*/
            if (rating == 0) {
                mFenshushuoming.setText("很差");
            } else if (rating > 0 && rating <= 1) {
                mFenshushuoming.setText("较差");
            } else if (rating > 1 && rating <= 2) {
                mFenshushuoming.setText("差");
            } else if (rating > 2 && rating <= 3) {
                mFenshushuoming.setText("一般");
            } else if (rating > 3 && rating <= 4) {
                mFenshushuoming.setText("良好");
            } else if (rating > 4 && rating <= 5) {
                mFenshushuoming.setText("优秀");
            } else {
                // 设置为默认值
                mFenshushuoming.setText("很差");
            }
        });
        //初始化List集合
        Map<String, String> dicmap01 = new HashMap<>();
        // Each tag is a map holding its server dictionary id, its display name and a checked flag
        // kept as the string "true" or "false". The adapter reads and writes isCheck, and
        // commitApply collects dicId from the entries marked "true".
        dicmap01.put("dicId", "1939");
        dicmap01.put("dicName", "经验丰富");
        dicmap01.put("isCheck", "false");
        fieldSet.add(dicmap01);
        Map<String, String> dicmap02 = new HashMap<>();
        dicmap02.put("dicId", "1940");
        dicmap02.put("dicName", "条理清晰");
        dicmap02.put("isCheck", "false");
        fieldSet.add(dicmap02);
        Map<String, String> dicmap03 = new HashMap<>();
        dicmap03.put("dicId", "1941");
        dicmap03.put("dicName", "通俗易懂");
        dicmap03.put("isCheck", "false");
        fieldSet.add(dicmap03);
        Map<String, String> dicmap04 = new HashMap<>();
        dicmap04.put("dicId", "1942");
        dicmap04.put("dicName", "答疑认真");
        dicmap04.put("isCheck", "false");
        fieldSet.add(dicmap04);
        Map<String, String> dicmap05 = new HashMap<>();
        dicmap05.put("dicId", "1943");
        dicmap05.put("dicName", "有吸引力");
        dicmap05.put("isCheck", "false");
        fieldSet.add(dicmap05);
        Map<String, String> dicmap06 = new HashMap<>();
        dicmap06.put("dicId", "1944");
        dicmap06.put("dicName", "有特色");
        dicmap06.put("isCheck", "false");
        fieldSet.add(dicmap06);
        // The adapter is given fieldSet itself, so toggles made in the grid are what commitApply
        // later reads.
        ListAdapter adapter = new ListAdapter(fieldSet, mContext);
        mGridView.setAdapter(adapter);

    }

    @OnClick(R.id.commit_btn)
    public void onViewClicked() {
        Log.e(TAG, "onViewClicked: mMaterialRatingBar.getRating() " + mMaterialRatingBar.getRating());
        // A rating of 0 means no star was chosen, so submission is refused with a toast; the
        // spinner is also dismissed in case it is showing.
        if (mMaterialRatingBar.getRating() > 0) {
            commitAlert();
        } else {
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "缺少星级打分", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 集合数据管理
     */
    public class ListAdapter extends BaseAdapter {
        /**
         * This is the list passed to the constructor, not a copy, so writing isCheck into its maps
         * updates the activity's fieldSet.
         */
        public List<Map<String, String>> stuInfo;
        /***
         * 上下文
         */
        public Context context;
        /**
         * Checked state per grid position; it mirrors each item's isCheck string and is the value
         * a click tests and flips.
         */
        private HashMap<Integer, Boolean> isSelected;
        /***
         * 布局管理器
         */
        public LayoutInflater mInflater;

        /***
         * 定义ViewHodler
         */
        public class ViewHolder {
            public Button word;
        }

        @SuppressLint("UseSparseArrays")
        public ListAdapter(List<Map<String, String>> stuInfo, Context context) {
            this.stuInfo = stuInfo;
            this.context = context;
            mInflater = LayoutInflater.from(context);
            isSelected = new HashMap<>();
            initDate();
        }

        //初始化isSelected的数据
        private void initDate() {
            Log.e(TAG, "initDate: initDate " + stuInfo.toString());
            Log.e(TAG, "initDate: initDate " + stuInfo.size());
            for (int i = 0; i < stuInfo.size(); i++) {
                // Boolean.valueOf treats only "true" (ignoring case) as true, so a missing or
                // other isCheck value starts unchecked.
                getIsSelected().put(i, Boolean.valueOf(stuInfo.get(i).get("isCheck")));
            }
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }


        @Override
        public int getCount() {
            return stuInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return stuInfo.get(position);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHodler对象
            ViewHolder holder;
            Map<String, String> mapInfo = stuInfo.get(position);
            // 判断convertView是否为空，如果为空则inflate布局，否则直接使用convertView
            if (convertView == null) {
                // 获取布局
                convertView = mInflater.inflate(R.layout.activity_list_stu_sel_pingjia,
                        null);
                // 实例化ViewHodler
                holder = new ViewHolder();
                holder.word = (Button) convertView.findViewById(R.id.word);
                // 将ViewHodler对象放入到convertView中
                convertView.setTag(holder);
            } else {
                // 如果convertView 不为空，则直接获取存储的ViewHodler
                holder = (ViewHolder) convertView.getTag();
            }
            // 给标签按钮赋值
            holder.word.setText(mapInfo.get("dicName"));
            final ListAdapter adapter = this;
            final ViewHolder finalHolder = holder;
            // A new listener is attached on every bind and captures the current position, so a
            // recycled row toggles the item it now shows.
            holder.word.setOnClickListener(v -> {
                Log.e(TAG, "onClick: 点击事件sssss");
                //判断是否为选中的字属性
                if (adapter.isSelected.get(position)) {
                    // Unchecking clears the flag, switches the button to the unselected drawable
                    // and colour, and writes "false" back into the item's map.
                    adapter.isSelected.put(position, false);
                    adapter.setIsSelected(adapter.isSelected);
                    finalHolder.word.setBackground(ContextCompat.getDrawable(adapter.context, R.mipmap.pingjiabtn2));
                    //设置字体颜色
                    finalHolder.word.setTextColor(ContextCompat.getColor(context, R.color.sel2));
                    // 将isCheck的状态从true变为false
                    adapter.stuInfo.get(position).put("isCheck", String.valueOf(adapter.isSelected.get(position)));
                } else {
                    // Checking does the same three steps with the selected drawable and colour,
                    // and writes "true" back.
                    adapter.isSelected.put(position, true);
                    adapter.setIsSelected(adapter.isSelected);
                    finalHolder.word.setBackground(ContextCompat.getDrawable(adapter.context, R.mipmap.pingjiabtn1));
                    //设置字体颜色
                    finalHolder.word.setTextColor(ContextCompat.getColor(context, R.color.sel1));
                    adapter.stuInfo.get(position).put("isCheck", String.valueOf(adapter.isSelected.get(position)));

                }
                Log.e(TAG, "onClick: stuInfo " + adapter.stuInfo.toString());
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * 获取评价的数据值
     *
     * @return 星级到字典值的映射
     */
    public Map<String, String> getDicMap() {
        // Maps a whole-star count, given as a string from "1" to "5", to the code the server
        // expects. Lookups use (int) of a bar's rating, so 4.5 becomes "4". A bar left at 0 finds
        // no key and yields null.
        final Map<String, String> dicmap = new HashMap<>();
        dicmap.put("1", "506");
        dicmap.put("2", "505");
        dicmap.put("3", "504");
        dicmap.put("4", "503");
        dicmap.put("5", "502");
        return dicmap;
    }

    /***
     * 创建提交前显示弹出框
     */
    private void commitAlert() {
        // A rating whose integer part is 1 (from 1.0 up to below 2) counts as the lowest grade and
        // switches the dialog to the warning text.
        boolean isChaping = false;
        if ((int) mMaterialRatingBar.getRating() == 1) {
            isChaping = true;
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.EduAlertDialogStyle);
        builder.setTitle("提交评价");
        builder.setMessage(isChaping ? "温馨提示：如果打了差评（一星），会要求您的老师重新上本节课，如需修改请点击取消按钮，如果确定请单击确定按钮" : "感谢您对我们的课程进行评价！");
        // Only the positive button goes on to commitApply; cancel just closes the dialog and
        // leaves the page as it was.
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            commitApply();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        // 创建AlertDialog对话框
        builder.create().show();
    }

    /**
     * 创建信息
     */
    public void commitApply() {
        //首先检查网络是否可用
        if (hasInternetConnected()) {
            // 弹出进度框
            progressDialogApply.show();
            // 创建路径
            String path = LoginUtils.getRootUrl(mContext);
            path = path + "add_addInfo.do";
            //创建pingjiaNames字符串
            StringBuilder builder = new StringBuilder();
            // Collects the dicId of each checked tag followed by a comma. For example, checking
            // the first and third tags gives "1939,1941,". The lines below drop the last comma to
            // give "1939,1941", or an empty string when no tag is checked.
            for (int i = 0; i < fieldSet.size(); i++) {
                if (fieldSet.get(i).get("isCheck").equals("true")) {
                    builder.append(fieldSet.get(i).get("dicId"));
                    builder.append(",");
                }
            }
            String strId = String.valueOf(builder);
            String pingjia_names;
            if (strId.length() > 0) {
                pingjia_names = strId.substring(0, strId.length() - 1);
            } else {
                pingjia_names = "";
            }
            Log.e(TAG, "学员端提交课程评价地址 " + path);
            //封装请求参数
            final Map<String, String> dicmap = getDicMap();
            Map<String, String> params = new HashMap<>();
            // The table id, the page id and every field key are fixed strings; all values are
            // posted as plain form parameters.
            params.put("tableId", "17377");
            params.put("pageId", "8613");
            // The record id is sent twice, joined by a separator character.
            params.put("t0_au_17377_8613_32556", this.mainId + "\u2646" + this.mainId);
            //评分
            params.put("t0_au_17377_8613_37678", dicmap.get("" + (int) mMaterialRatingBar.getRating()));
            //标签特色
            params.put("t0_au_17377_8613_38369_dicMany", pingjia_names);
            //评价描述
            params.put("t0_au_17377_8613_32551", mEditText.getText().toString());
            //评价时间
            String str_now_time = Utils.getToday("yyyy-MM-dd HH:mm:ss");
            params.put("t0_au_17377_8613_32549", str_now_time);
            // The four sub-ratings go through the same star-to-code map, so any bar left at 0
            // stars sends a null value.
            params.put("t0_au_17377_8613_38407", dicmap.get("" + (int) mBar01.getRating()));
            params.put("t0_au_17377_8613_38408", dicmap.get("" + (int) mBar02.getRating()));
            params.put("t0_au_17377_8613_38409", dicmap.get("" + (int) mBar03.getRating()));
            params.put("t0_au_17377_8613_38410", dicmap.get("" + (int) mBar04.getRating()));
            //sessionId
            String sessionId = LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
            params.put("sessionId", sessionId);
            // Builds a trace string: the overall rating code, then device brand, device model,
            // Android release and app version, joined by underscores.
            params.put("t0_au_17377_8613_39049", "t0_au_17377_8613_37678=" + dicmap.get("" + (int) mMaterialRatingBar.getRating())
                    + "_android_" + Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_app版本号："
                    + Utils.getVersionName(mContext));
            // 日志中不输出sessionId
            Map<String, String> logParams = new HashMap<>(params);
            // The copy lets the log line show every parameter except the session id, while params
            // still carries it to the request.
            logParams.remove("sessionId");
            Log.e(TAG, "postLogin1: 学员端提交课程评价参数1 " + logParams.toString());
            OkHttpUtils.post().params(params).url(path).build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On a failed request only the spinner is closed here, and the page
                            // stays open so the user can submit again.
                            progressDialogApply.dismiss();
                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            check(response);
                        }
                    });
        } else {
            Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG)
                    .show();
        }


    }


    /**
     * 检查请求状态
     *
     * @param Result 服务器返回结果
     */
    private void check(String Result) {
        // A null reply or the exact text "0" counts as failure; any other reply text counts as
        // success.
        if (Result == null || Result.equals("0")) {
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "评价失败", Toast.LENGTH_SHORT).show();
        } else {
            // 添加成功提示
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
            //当评价的时候就要刷新界面
            Intent intent = new Intent("com.dorrevia.kehuhua.fragments.CRUD");
            intent.putExtra("isPingJia", "1");
            sendBroadcast(intent);
            //设置结束自己的Activity
            finish();

        }
    }
}
