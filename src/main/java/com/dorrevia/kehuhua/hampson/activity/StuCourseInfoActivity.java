/*
 * Shows the fields of one tapped schedule entry and lets the student rate the lesson or confirm
 * whether the content taught matched the syllabus. onCreate reads the row and button JSON from the
 * Intent, then builds the toolbar and the confirm entry, then fills two lists. This order matters
 * because initView uses the title, buttons and itemData that getInfoData sets. The confirm dialog
 * calls conform1v1Content, which sends a GET to one of two endpoints depending on whether the
 * entry has a CLASS_ID, and closes the screen when the server replies with anything other than
 * "0".
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.InfoAdapter;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.MemoEdusStringCallback;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.CloseActivityClass;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StuCourseInfoActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "StuCourseInfoActivity";
    private EdusListView mListView;
    private EdusListView mListView2;
    /**
     * Each map is one field of the record; the entry at index 0 also carries mainId, tableId,
     * pageId, the title and, under allItemData, a JSON string of all raw columns.
     */
    private List<Map<String, String>> infoDataList = new ArrayList<>();

    private String tableId;
    private String mainId;
    private List<Map<String, Object>> operaButtonSet = new ArrayList<>(); //操作按钮
    /**
     * Index of the rating button within operaButtonSet, kept as a string; empty means no such
     * button was found.
     */
    private String pingJiaIndex = "";

    private String titleName = "";
    private String pageId;
    /**
     * The raw column map parsed from allItemData; it decides whether the confirm entry is shown
     * and which endpoint the confirmation uses.
     */
    private Map itemData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_course_info);
        CloseActivityClass.activityList.add(this);
        getInfoData();
        initView();
        presentData();
    }


    /**
     * 获取引擎数据
     */
    public void getInfoData() {
        Intent infoData = getIntent();
        try {
            String jsonData = infoData.getStringExtra("childData");
            String btnData = infoData.getStringExtra("operaButtonSet");
            // Expects "childData" to be a JSON array of string maps; an empty array makes get(0)
            // throw into the catch below, leaving the ids null.
            infoDataList = JSON.parseObject(jsonData, new TypeReference<List<Map<String, String>>>() {
            });
            mainId = infoDataList.get(0).get("mainId");
            tableId = infoDataList.get(0).get("tableId");
            titleName = infoDataList.get(0).get("fieldCnName2");
            pageId = infoDataList.get(0).get("pageId");
            Constant.mainIdValue = mainId;

            List<Map<String, Object>> bData = JSON.parseObject(btnData, new TypeReference<List<Map<String, Object>>>() {
            });

            if(infoDataList.size()>0 && bData.size()!=0){
                List<Map<String, Object>> operaList = new ArrayList<>();
                Map<String,Object> allItem = JSON.parseObject(infoDataList.get(0).get("allItemData"), new TypeReference<Map<String, Object>>() {
                });
                int bData_size = bData.size();
                for (int i = 0; i < bData_size; i++) {
                    // A button is kept unless allItemData has "BTN_SHOW_<buttonId>" equal to 0; a
                    // missing key becomes "null", so the button stays. For example, buttonId 7
                    // with BTN_SHOW_7 = 0 is dropped.
                    Object objShow =allItem.get("BTN_SHOW_" + bData.get(i).get("buttonId"));
                    if(!String.valueOf(objShow).equals("0")) {
                        operaList.add(bData.get(i));
                    }
                }
                operaButtonSet = operaList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so infoDataList must hold at least one entry or the screen
        // fails to open.
        itemData = JSON.parseObject(infoDataList.get(0).get("allItemData"),Map.class);
    }


    /**
     * 呈现数据
     */
    public void presentData() {
        List<Map<String, String>> mInfoDataList = new ArrayList<>();
        List<Map<String, String>> mInfoDataList2 = new ArrayList<>();
        // The first four fields go to the top list and the rest to the second; 7 fields split 4
        // and 3. With 4 or fewer, everything goes to the top list and the second list gets no
        // adapter.
        if (infoDataList.size() > 4) {//点击部分
            for (int i = 0; i < 4; i++) {
                mInfoDataList.add(infoDataList.get(i));
            }
            InfoAdapter mAdapter = new InfoAdapter(this, mInfoDataList);
            mListView.setAdapter(mAdapter);

            for (int i = 4; i < infoDataList.size(); i++) {
                mInfoDataList2.add(infoDataList.get(i));
            }
            InfoAdapter mAdapter2 = new InfoAdapter(this, mInfoDataList2);
            mListView2.setAdapter(mAdapter2);
        } else {
            InfoAdapter mAdapter = new InfoAdapter(this, infoDataList);
            mListView.setAdapter(mAdapter);
        }
    }


    @Override
    public void initView() {
        mListView = (EdusListView) findViewById(R.id.lv_stu_info); //原生列表
        mListView2 = (EdusListView) findViewById(R.id.lv_stu_info2); //原生列表
        final RelativeLayout is_syc = (RelativeLayout) findViewById(R.id.is_syc);

        CommonToolbar common_toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // titleName is only set once getInfoData has run, which is why onCreate calls that first.
        common_toolbar.setTitle(titleName);
        common_toolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        common_toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //判断有没有评价此课
        for (int i = 0; i < operaButtonSet.size(); i++) {
            // The first button whose name contains the rating label is used, and the loop stops
            // there.
            if(String.valueOf(operaButtonSet.get(i).get("buttonName")).contains("评价此课")) {
                pingJiaIndex = i+"";
                break;
            }
        }
        Log.e(TAG, "initView: operaButtonSet " +operaButtonSet.toString() );
        if (!pingJiaIndex.equals("")){//判断有按钮
            common_toolbar.setRightTextView("评价");
            common_toolbar.showRightTextView();
            common_toolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //评价此课按钮
                    Map<String,Object>  bData = operaButtonSet.get(Integer.valueOf(pingJiaIndex));
                    // Adds the table, record and page ids to the chosen button's own map before it
                    // is serialized for the rating screen.
                    bData.put("tableIdList",tableId);
                    bData.put("dataId",mainId);
                    bData.put("pageIdList",pageId);
                    String btnOpera = JSON.toJSONString(bData);
                    Intent intent = new Intent(mContext, StarRatingBarActivity.class);
                    intent.putExtra("itemSet", btnOpera);
                    startActivity(intent);
                }
            });
        }else{
            common_toolbar.hidetvRightTextView();
        }

        //学员确认讲授内容入口是否显示
        if(itemData.get("CLASS_ID")== null) {//表示是属于课表的一对一
            // For a one-to-one entry, the confirm entry is hidden when LESSONPLAN is "2" or "是",
            // and shown otherwise, including when the column is absent and reads as "null".
            if(String.valueOf(itemData.get("LESSONPLAN")).equals("2") || String.valueOf(itemData.get("LESSONPLAN")).equals("是")){
                is_syc.setVisibility(View.GONE);
            }else{
                is_syc.setVisibility(View.VISIBLE);
            }

        }else{//排课表的小班课
            // This matches the login name only as a whole entry of the id list.
            if(!containsWholeId(String.valueOf(itemData.get("STU_IDS")), LoginUtils.getLoginData(mContext).getLoginInfo().getLoginName())){
                // With STU_IDS "a1,b2", login "b2" hides the entry, but login "b" leaves it
                // visible.
                is_syc.setVisibility(View.VISIBLE);
            }else{
                is_syc.setVisibility(View.GONE);
            }

        }

        is_syc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(StuCourseInfoActivity.this,R.style.EduAlertDialogStyle)
                        .setMessage("实际讲授内容是否与章节规定内容同步？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                conform1v1Content("3");
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {//完成
                                conform1v1Content("2");
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .show();

            }
        });

    }


    /**
     * 学员确认讲授内容
     */
    private void conform1v1Content(String CONFIRM_STATE){//2、确认属实，3、确认不符
        if(hasInternetConnected()){
            dialog.show();
            String volleyUrl;
            // Chooses between the two endpoints on the same CLASS_ID test that initView uses to
            // decide visibility.
            if(itemData.get("CLASS_ID")== null) {//表示是属于课表的一对一
                volleyUrl = LoginUtils.getRootUrl(mContext) + "update_interfaceUpdate.do?" +
                        "t0_au_126_5911=" + mainId + "&" +
                        "t0_au_126_5911_5372=" + CONFIRM_STATE + "&" +
                        "tableId=126&pageId=5911&"+
                        "sessionId="+LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
                Log.e(TAG, "getCommit课表中一对一学员确认讲授内容: volleyUrl" + volleyUrl);
            }else{//排课表的小班课
                // A CLASS_ID whose text is "null" is sent as an empty value.
                String courseSetId = String.valueOf(itemData.get("CLASS_ID")).equals("null")? "":String.valueOf(itemData.get("CLASS_ID"));
                volleyUrl = LoginUtils.getRootUrl(mContext) + "add_interfaceAdd.do?" +
                        "t0_au_106_5926=" + mainId + "&" +
                        "t0_au_372_5943_5394=" + CONFIRM_STATE + "&" +
                        "t0_au_372_5943_5383=" + courseSetId + "&" +
                        "t0_au_372_5943_5390=" + LoginUtils.getLoginData(this).getLoginInfo().getUSERID() + "&" +
                        "tableId=372&pageId=5943&"+
                        "sessionId="+LoginUtils.getLoginData(this).getLoginInfo().getSessionId();
                Log.e(TAG, "getCommit课表中小班学员确认讲授内容: volleyUrl" + volleyUrl);
            }


            OkHttpUtils
                    .get()
                    .url(volleyUrl)
                    .build()
                    .execute(new MemoEdusStringCallback(this) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network or HTTP failures show the shared error toast as well as the
                            // local failure message, and the screen stays open.
                            ErrorToast.errorToast(mContext,e);
                            dialog.dismiss();
                            Toast.makeText(StuCourseInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void edusOnResponse(String response, int id) {
                            Log.e(TAG, "onResponse: "+response );
                            dialog.dismiss();

                            // Any non-null reply other than "0" counts as success and closes the
                            // screen; "0" or null shows a failure and keeps it open for another
                            // try.
                            if(response!= null && !response.equals("0")){
                                Toast.makeText(StuCourseInfoActivity.this, "确认成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(StuCourseInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else{
            Toast.makeText(this,"无网络",Toast.LENGTH_SHORT).show();
        }
    }



    private static boolean containsWholeId(String ids, String id) {
        // Compares whole comma-separated entries without trimming, so in "a1, b2" the entry is "
        // b2" and does not match "b2".
        return Arrays.asList(ids.split(",")).contains(id);
    }

    @Override
    public void onClick(View v) {
    }
}
