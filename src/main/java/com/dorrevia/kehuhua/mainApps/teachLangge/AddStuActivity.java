/*
 * Collects a new student record through a form and posts it to the server as one flat parameter
 * map. Fixed list pickers, picker screens started for a result, and typed fields all write into
 * the shared commitMap, whose keys are the server's field names; onActivityResult stores each
 * returned id and clears choices that depend on it. The pickers form two chains: three channel
 * levels, and organisation then campus then sales. Each later picker refuses to open until the
 * earlier key exists. The phone field cannot be typed into until an organisation is chosen, and
 * each edit triggers a delayed server lookup that marks the field with an error when the number
 * already exists. Submitting validates the map, asks for confirmation, posts it, and on a positive
 * numeric reply broadcasts a refresh and closes.
 */
package com.dorrevia.kehuhua.mainApps.teachLangge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.TreeViewActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddStuActivity extends BaseActivity {
    private static final String TAG = "AddStuActivity";

    //Toolbar
    @BindView(R.id.common_toolbar) CommonToolbar mCommonToolbar;

    /**
     * Each picker TextView only shows the chosen label; the matching id lives solely in commitMap,
     * so the text and the map must be set and cleared together.
     */
    @BindView(R.id.xueyaunjigou) TextView xueyaunjigou;
    @BindView(R.id.xueyaunshoujihao) EditText xueyaunshoujihaoEdit;
    @BindView(R.id.xueyaunxingming) EditText xueyaunxingmingEdit;
    @BindView(R.id.xueyaunleixing) TextView xueyaunleixing;
    @BindView(R.id.laiyuanqudaoyiji) TextView laiyuanqudaoyiji;
    @BindView(R.id.laiyuanqudaoerji) TextView laiyuanqudaoerji;
    @BindView(R.id.laiyuanqudaosanji) TextView laiyuanqudaosanji;
    @BindView(R.id.xiaoshou) TextView xiaoshou;
    @BindView(R.id.jihuichanpinleixing) TextView jihuichanpinleixing;
    @BindView(R.id.jihuixiaoqu) TextView jihuixiaoqu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stu_langge);
        // Binding must precede initView, which dereferences every bound view; without it the
        // fields would still be null there.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Created during activity construction on the main thread, so runnables posted through it run
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialogApply;
    /**
     * The single source of submitted data, filled by defaults, pickers and btn_commit and sent as
     * it stands; keys persist across submit attempts, including the sessionId added in commitAdd.
     */
    private Map<String, String> commitMap;
    @Override
    public void initView() {
        //初始化 Toolbar
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mCommonToolbar.setLeftButtonOnClickListener(view -> {
            finish();
        });
        mCommonToolbar.showRightTextView();
        mCommonToolbar.setRightTextView("提交");
        mCommonToolbar.setRightTextViewOnClickListener(view -> {
            // The toolbar button only starts validation; the network call happens after the
            // confirmation dialog.
            btn_commit();
        });

        //准备数据
        progressDialogApply = new ProgressDialog(mContext,R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        // These fixed entries exist from the start and are sent with every submission; none of
        // them is checked by btn_commit.
        commitMap = new HashMap<>();
        commitMap.put("tableId","26");
        commitMap.put("pageId","23");
        commitMap.put("operaBtnId","543");
        commitMap.put("newAddId","0");
        commitMap.put("t0_au_26_23_1977_password","000000");
        commitMap.put("t0_au_26_23_3696","2");

        //输入手机号 检验
        xueyaunshoujihaoEdit.setInputType(0);
        xueyaunshoujihaoEdit.setOnClickListener(view -> {
            if (xueyaunshoujihaoEdit.getInputType() == 0) {//如果是不可用状态，则弹提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
                builder.setMessage("先选择学员机构才能填写手机号");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.create().show();
            }
        });

        xueyaunshoujihaoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mill = System.currentTimeMillis();
                // Cancelling the pending check before reposting debounces typing: edits at 0, 300
                // and 600 ms leave one check, at 1400 ms.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                // An empty field posts no check, so nothing is queried for a cleared number.
                if (!Utils.stringIsNull(xueyaunshoujihaoEdit.getText())) {
                    //停止输入0.8秒后验证
                    handler.postDelayed(delayRun, 800);
                }
            }
        });

        //来源渠道 一级
        dataset1 = new LinkedList<>();
        dataset1.add("网代");
        dataset1.add("网络");
        dataset1.add("中介");
        dataset1.add("校代");
        dataset1.add("校园");
        dataset1.add("品牌");

        //来源渠道 隐藏 id
        dataset2 = new LinkedList<>();
        dataset2.add("448");
        dataset2.add("16");
        dataset2.add("17");
        dataset2.add("18");
        dataset2.add("19");
        dataset2.add("341");

        // The array is built once here, so later changes to dataset1 would not reach the dialog's
        // adapter.
        String[] str1 = dataset1.toArray(new String[dataset1.size()]);
        laiyuanqudaoyiji.setOnClickListener(v1 -> {
            ArrayAdapter<String> myAdapter = new ArrayAdapter<>(mContext, R.layout.activity_adapter_radio_item, R.id.text1, str1);
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle("")
                    .setAdapter(myAdapter, (dialog, which) -> {
                        laiyuanqudaoyiji.setText(dataset1.get(which));
                        // Level-2 and level-3 ids were chosen under the previous level 1, so a new
                        // level 1 invalidates both.
                        commitMap.put("t0_au_26_23_233",dataset2.get(which));
                        //清空 2 3级相关
                        laiyuanqudaoerji.setText("");
                        commitMap.remove("t0_au_26_23_234");
                        laiyuanqudaosanji.setText("");
                        commitMap.remove("t0_au_26_23_2596");
                        dialog.dismiss();
                    }).create().show();
        });
        //来源渠道 二级
        laiyuanqudaoerji.setOnClickListener(v -> {
            // Level 2 opens only once a level-1 id is stored; that id goes to SingleSelActivity as
            // a filter, and the answer returns as request 1112.
            if (commitMap.containsKey("t0_au_26_23_233")) {
                Map<String,String> listMap = new HashMap<>();
                listMap.put("tableId","25");
                listMap.put("pageId","5834");
                listMap.put("valuePlug_61045",commitMap.get("t0_au_26_23_233"));

                Intent intent5 = new Intent(mContext, SingleSelActivity.class);
                intent5.putExtra("paramsMap", JSON.toJSONString(listMap));
                // The clearing below runs at launch, before any result, so leaving the picker
                // without choosing still empties level 3 while level 2 keeps its old value.
                startActivityForResult(intent5,1112);
                //清空 3级相关
                laiyuanqudaosanji.setText("");
                commitMap.remove("t0_au_26_23_2596");
            } else {
                Toast.makeText(mContext,"请选择来源渠道一级" ,Toast.LENGTH_SHORT).show();
            }
        });
        //来源渠道 三级
        laiyuanqudaosanji.setOnClickListener(v -> {
            // Level 3 is filtered by the stored level-2 id and answers as request 1111.
            if (commitMap.containsKey("t0_au_26_23_234")) {
                Map<String,String> listMap = new HashMap<>();
                listMap.put("tableId","178");
                listMap.put("pageId","5836");
                listMap.put("valuePlug_61049",commitMap.get("t0_au_26_23_234"));

                Intent intent5 = new Intent(mContext, SingleSelActivity.class);
                intent5.putExtra("paramsMap", JSON.toJSONString(listMap));
                startActivityForResult(intent5,1111);
            } else {
                Toast.makeText(mContext,"请选择来源渠道二级" ,Toast.LENGTH_SHORT).show();
            }
        });
        //机会校区
        jihuixiaoqu.setOnClickListener(v -> {
            // The campus picker is filtered by the organisation ids, which only the 1110 tree
            // result stores; its answer returns as request 1108.
            if (commitMap.containsKey("t1_au_35_75_328")) {
                Map<String,String> listMap = new HashMap<>();
                listMap.put("tableId","31");
                listMap.put("pageId","5840");
                listMap.put("valuePlug_61047",commitMap.get("t1_au_35_75_328"));

                Intent intent5 = new Intent(mContext, SingleSelActivity.class);
                intent5.putExtra("paramsMap", JSON.toJSONString(listMap));
                startActivityForResult(intent5,1108);
            } else {
                Toast.makeText(mContext,"请选择学员机构" ,Toast.LENGTH_SHORT).show();
            }
        });
        //销售
        xiaoshou.setOnClickListener(v -> {
            // The sales picker is gated on the campus id that the 1108 result writes under this
            // key, and answers as request 1107.
            if (commitMap.containsKey("t1_au_36_5841_338")) {
                Map<String,String> listMap = new HashMap<>();
                listMap.put("tableId","2");
                listMap.put("pageId","5842");
                listMap.put("valuePlug_62085",commitMap.get("t1_au_36_5841_338"));

                Intent intent5 = new Intent(mContext, SingleSelActivity.class);
                intent5.putExtra("paramsMap", JSON.toJSONString(listMap));
                startActivityForResult(intent5,1107);
            } else {
                Toast.makeText(mContext,"请选择机会校区" ,Toast.LENGTH_SHORT).show();
            }
        });

        //学员类型
        dataset3 = new LinkedList<>();
        dataset3.add("未指定学员");
        dataset3.add("批量名单");
        dataset3.add("线索学员");

        //学员类型隐藏 id
        dataset4 = new LinkedList<>();
        dataset4.add("482");
        dataset4.add("5");
        dataset4.add("6");

        String[] str3 = dataset3.toArray(new String[dataset3.size()]);
        xueyaunleixing.setOnClickListener(v -> {
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(mContext,
                    R.layout.activity_adapter_radio_item,R.id.text1, str3);
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle("")
                    .setAdapter(myAdapter, (dialog, which) -> {
                        xueyaunleixing.setText(dataset3.get(which));
                        commitMap.put("t0_au_26_23_345",dataset4.get(which));
                        dialog.dismiss();
                    }).create().show();
        });

        //学员机构 弹树形框选择
        xueyaunjigou.setOnClickListener(view -> {

            // The tree picker runs in single-select mode here; its reply comes back with result
            // code 1122 and request code 1110.
            Map<String,String> treeMap = new HashMap<>();
            treeMap.put("tableId","30");
            treeMap.put("pageDialog","74");

            Intent intent = new Intent(mContext, TreeViewActivity.class);
            intent.putExtra("treePraStr",JSON.toJSONString(treeMap));
            intent.putExtra("idArrs","");
            intent.putExtra("position","");
            intent.putExtra("viewName","学员机构选择");
            intent.putExtra("isMulti","false");
            intent.putExtra("needFilterListStr","");
            startActivityForResult(intent,1110);

        });

        //机会产品类型
        jihuichanpinleixing.setOnClickListener(view -> {

            Map<String,String> treeMap = new HashMap<>();
            treeMap.put("tableId","32");
            treeMap.put("pageDialog","5885");

            Intent intent = new Intent(mContext, TreeViewActivity.class);
            intent.putExtra("treePraStr",JSON.toJSONString(treeMap));
            intent.putExtra("idArrs","");
            intent.putExtra("position","");
            intent.putExtra("viewName","机会产品类型");
            // Unlike the organisation picker this one allows multiple choices, so its reply
            // carries a count and comma-joined ids.
            intent.putExtra("isMulti","true");
            intent.putExtra("needFilterListStr","");
            startActivityForResult(intent,1109);

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code tells which picker kind replied: 1113 for single-select replies carrying
        // TEXT and LMF_ID, 1122 for tree replies carrying names, ids and num; any other result
        // code changes nothing.
        if (resultCode == 1113) {
            //单选
            if (requestCode == 1112) {
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                // A missing label is shown through Utils.stringNotNull with the fallback 无.
                String nameStr = Utils.stringNotNull(sMap.get("TEXT"),"无");
                laiyuanqudaoerji.setText(nameStr);
                commitMap.put("t0_au_26_23_234",sMap.get("LMF_ID"));
            } else if (requestCode == 1111) {
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                String nameStr = Utils.stringNotNull(sMap.get("TEXT"),"无");
                laiyuanqudaosanji.setText(nameStr);
                commitMap.put("t0_au_26_23_2596",sMap.get("LMF_ID"));
            } else if (requestCode == 1108) {//机会校区
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                String nameStr = Utils.stringNotNull(sMap.get("TEXT"),"无");
                jihuixiaoqu.setText(nameStr);
                // The campus choice writes a flag of "1" alongside the id, mirroring the
                // organisation result.
                commitMap.put("t0_au_36_5841_337_dz","1");
                commitMap.put("t1_au_36_5841_338",sMap.get("LMF_ID"));
                //清空销售相关
                xiaoshou.setText("");
                // The sales id is stored under a different key from the one that gates the sales
                // picker, so removing it forces a fresh sales choice.
                commitMap.remove("t0_au_26_23_3697");
            } else if (requestCode == 1107) {//销售
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                String nameStr = Utils.stringNotNull(sMap.get("TEXT"),"无");
                xiaoshou.setText(nameStr);
                commitMap.put("t0_au_26_23_3697",sMap.get("LMF_ID"));
            }
        } else if (resultCode == 1122) {
            //多选
            if (requestCode == 1110) {//学员机构
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                String nameStr = Utils.stringNotNull(sMap.get("names"),"无");
                xueyaunjigou.setText(nameStr);
                // A new organisation invalidates campus and sales, which were filtered by the old
                // ids, so both are cleared below.
                commitMap.put("t0_au_35_75_327_dz","1");
                commitMap.put("t1_au_35_75_328",sMap.get("ids"));
                //清空机会校区

                jihuixiaoqu.setText("");
                commitMap.remove("t0_au_36_5841_337_dz");
                commitMap.remove("t1_au_36_5841_338");
                xiaoshou.setText("");
                commitMap.remove("t0_au_26_23_3697");
                // Switches the phone field to plain text input, ending the hint-only state set in
                // initView.
                xueyaunshoujihaoEdit.setInputType(1);

                //学员机构选择后，如果手机号有内容，【重新】检查手机号
                if (!Utils.stringIsNull(xueyaunshoujihaoEdit.getText().toString()) && commitMap.containsKey("t1_au_35_75_328")) {
                    checkPhone(xueyaunshoujihaoEdit.getText().toString(), commitMap.get("t1_au_35_75_328"));
                }
            } else if (requestCode == 1109) {//机会产品类型
                Map<String,String> sMap = JSON.parseObject(data.getStringExtra("intentData"),new TypeReference<Map<String,String>>(){});
                String nameStr = Utils.stringNotNull(sMap.get("names"),"无");
                jihuichanpinleixing.setText(nameStr);
                commitMap.put("t0_au_245_5839_3413_dz",sMap.get("num"));
                // The tree returns comma-joined ids, and the stored value uses ♆ as the separator
                // instead, e.g. "3,7" becomes "3♆7"; the count goes under its own key.
                commitMap.put("t1_au_245_5839_3410",sMap.get("ids").replace(",","♆"));
            }
        }
    }

    //检验手机号参数
    private long mill;
    /**
     * Reads the field when it runs, not when it was posted, so the check uses the text as it
     * stands after the pause.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
             checkPhone(xueyaunshoujihaoEdit.getText().toString(),commitMap.get("t1_au_35_75_328"));
        }
    };

    //提交 点击提交
    public void btn_commit() {

        // Name and phone are copied into the map on every tap, so edits made after a failed
        // validation are picked up; the third value is the logged-in user's id.
        commitMap.put("t0_au_26_23_231",Utils.stringNotNull(xueyaunxingmingEdit.getText().toString(),""));
        commitMap.put("t0_au_26_23_232",Utils.stringNotNull(xueyaunshoujihaoEdit.getText().toString(),""));
        commitMap.put("t0_au_26_23_3356",LoginUtils.getLoginData(this).getLoginInfo().getUSERID());

        // Checks run in a fixed order and the first failure shows its toast and stops; a phone
        // error set by check1 blocks submission before the empty-phone check.
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_231"))) {
            Toast.makeText(this,"请填写学员姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t1_au_35_75_328"))) {
            Toast.makeText(this,"请选择学员机构", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_233"))) {
            Toast.makeText(this,"请选择来源渠道一级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_234"))) {
            Toast.makeText(this,"请选择来源渠道二级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_2596"))) {
            Toast.makeText(this,"请选择来源渠道三级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_3356"))) {
            Toast.makeText(this,"请选择采单人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (xueyaunshoujihaoEdit.getError() != null && xueyaunshoujihaoEdit.getError().length() > 0) {
            Toast.makeText(this,"请重新填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.stringIsNull(commitMap.get("t0_au_26_23_232"))) {
            Toast.makeText(this,"请填写学员手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the positive button calls commitAdd; cancelling leaves the map as filled so far.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
        builder.setMessage("确定添加学员？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            commitAdd();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();

    }

    //提交 提交数据
    public void commitAdd() {
        // Without a network nothing is sent and the progress dialog is never shown.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        //显示进行对话框
        progressDialogApply.show();
        String url = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do";
        Log.e(TAG, "添加教学日志地址  " + url);
        // The session id is written into commitMap itself, so the log copy below is what keeps it
        // out of the output.
        commitMap.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        //日志中不输出 sessionId
        Map<String, String> logMap = new HashMap<>(commitMap);
        logMap.remove("sessionId");
        Log.e(TAG, "示例机构市场人员添加学员信息参数  " + logMap.toString());

        // Both callbacks dismiss the progress dialog; the error path does nothing more here, so
        // the form stays open for another try.
        OkHttpUtils.post().
                params(commitMap).
                url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(okhttp3.Call call, Exception e, int id) {
                //关闭对话框
                progressDialogApply.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);

                //关闭对话框
                progressDialogApply.dismiss();
                check(response);
            }
        });
    }

    private void check(String response) {
        // The reply body is read as a number and any value above zero counts as success, e.g. "15"
        // succeeds while "0" shows the failure toast.
        int data = Utils.string2Number(response);
        if (data > 0) {
            Toast.makeText(mContext, "添加成功" , Toast.LENGTH_SHORT).show();
            //发广播刷主列表
            Intent intent = new Intent("com.dorrevia.kehuhua.fragments.CRUD");
            intent.putExtra("isOk","1");
            sendBroadcast(intent);
            //销毁活动
            finish();
        } else {
            Toast.makeText(mContext, "请求失败" , Toast.LENGTH_SHORT).show();
        }
    }

    //检验手机号
    public void checkPhone(String phone,String org) {
        // Same network guard as commitAdd, but with a long toast, and no lookup is sent.
        if (!hasInternetConnected()) {
            Toast.makeText(this, "当前网络不可用，请检查网络！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";

        // The lookup filters the records by the typed phone and the chosen organisation ids on a
        // page separate from the submission page.
        Map<String,String > map = new HashMap<>();
        map.put("tableId","26");
        map.put("pageId","6386");

        map.put("PHONE_2_andOr","0");
        map.put("PHONE_strCond_pld","2");
        map.put("PHONE_strVal_pld",phone);

        map.put("JIGOU_5_dicCond_pld","0");
        map.put("JIGOU_5_andOr","0");
        map.put("JIGOU_searchEleId",org);

        map.put("sessionId",LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        //日志中不输出 sessionId
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("sessionId");
        Log.e(TAG, "提交学员手机号根据校区查找验证参数   " + logMap.toString());
        OkHttpUtils.post()
                .params(map)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {
            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                check1(response);
            }

            @Override
            public void onError1(Call call, Exception e, int id) {

            }
        });
    }

    private void check1(String response) {
        // An empty reply marks the field with an error, which btn_commit treats as blocking.
        if (Utils.stringIsNull(response)) {
            xueyaunshoujihaoEdit.setError("手机号码检验出错");
            return;
        }
        Map<String,Object> jsonMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>(){});
        // String.valueOf accepts dataCount as a number or a string; e.g. 1 sets the duplicate
        // error and 0 clears it, which unblocks btn_commit.
        String dataCountStr = String.valueOf(jsonMap.get("dataCount"));
        if (Utils.string2Number(dataCountStr) > 0) {
            xueyaunshoujihaoEdit.setError("该手机号码系统已存在，请输入新号码");
        } else {
            xueyaunshoujihaoEdit.setError(null);
        }
    }

    /********************************************以下为数据集************************************************/
    private List<String> dataset1;//下拉列表数据集
    private List<String> dataset2;//下拉列表数据集
    private List<String> dataset3;//下拉列表数据集
    private List<String> dataset4;//下拉列表数据集
}
