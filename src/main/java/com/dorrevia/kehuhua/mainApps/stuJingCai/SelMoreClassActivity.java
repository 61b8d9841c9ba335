/*
 * Shows a paged, pull-to-refresh list of server rows so the user can check several and send their
 * ids and names back to the calling screen. onCreate reads the request parameters from the intent
 * and calls requestData, which posts them with a row offset and page size. setStore reduces each
 * returned row to a name, id and check flag, and showData hands that page to the adapter according
 * to the current state. Pull-down resets the offset, pull-up advances it, and a failed or empty
 * page rolls it back. The confirm button gathers the checked rows from the adapter and returns
 * them as a JSON result.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelMoreClassActivity extends BaseActivity {
    private final static String TAG = "MultiValueActivity";
    /**
     * Result code passed to setResult when a selection is confirmed.
     */
    public final static int multiValueActivityResult = 1115;
    @BindView(R.id.lv_multi_value)
    PullToRefreshListView lvMultiValue;
    @BindView(R.id.back_add)
    ImageView backAdd;
    @BindView(R.id.add_list_commint)
    ImageView addListCommint;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.searchButton)
    ImageView searchButton;
    private SelMoreClassAdapter adapter;
    /**
     * Column descriptions from the response's pageSet; unionAnalysis reads labels and value keys
     * from them.
     */
    private List<Map<String, Object>> fieldSet;

    private String searchSet;
    /**
     * Ids that unionAnalysis marks as checked when it builds rows.
     */
    private List<String> idArrList = new ArrayList<>();
    private List<Map<String, Object>> dataList;//从网络获取的数据
    private String isMulti = "true";
    /**
     * JSON object text from the intent, parsed again on every request as the base POST parameters.
     */
    String selectParameter = "";
    /**
     * Rows of the latest response, each holding CHANPINMINGCHENG, LMF_ID and isCheck.
     */
    private List<Map<String, Object>> selDataList = new ArrayList<>();
    List<List<Map<String, Object>>> dataListitem = new ArrayList<>();
    private String position;
    private int intentParameter;
    /**
     * Row total from the response's dataCount field.
     */
    private int totalNum = 0;
    /**
     * start is the row offset sent to the server and limit the page size; two pull-ups from 0 ask
     * for offsets 20 and then 40.
     */
    private int start = 0;
    private final int limit = 20;
    private final static int STATE_NORMAL = 0;
    private final static int STATE_REFREH = 1;
    private final static int STATE_MORE = 2;
    /**
     * STATE_NORMAL holds only until the first pull; after that, state stays at REFREH or MORE for
     * every later response.
     */
    private int state = STATE_NORMAL;
    long dataTime;
    String pageId;
    Map<String, Object> dataMap;
    String tableId;
    String paramsStr;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_value);
        MyApplication.getInstance().addActivity(this);

        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // dialog comes from BaseActivity; it closes once the first page is shown or fails.
        dialog.show();
        getIntentData();

        // Runs while state is still STATE_NORMAL, so its response creates the adapter.
        requestData();
        lvMultiValue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull-down header with the current date and time before reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                loadMoreData();
            }
        });
    }


    private void getIntentData() {
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null" instead of a Java null.
        selectParameter = String.valueOf(intent.getStringExtra("selectParameter"));
        intentParameter = intent.getIntExtra("intentParameter", 0);

    }

    @Override
    public void requestData() {
        final String dataUrl = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Map<String, String> mSelectMap = JSON.parseObject(selectParameter, new TypeReference<Map<String, String>>() {
        });
        //复制一份，防止selectParameter解析出的参数被改变
        Map<String, String> mMap = new HashMap<>(mSelectMap);
        // Paging values and the session id from the stored login data are added only to the copy.
        mMap.put("start", start + "");
        mMap.put("limit", limit + "");
        mMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());

        Log.e("TAG", "网络获取内多dataUrl " + dataUrl);
        Log.e("TAG", "网络获取内多table " + mMap.toString());

        OkHttpUtils.post().params(mMap).url(dataUrl).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                dialog.dismiss();
                if (state == STATE_MORE) {
                    // Takes back the offset that loadMoreData advanced, so the next pull-up asks
                    // for the same page again; 20 returns to 0.
                    start -= limit;
                }
                lvMultiValue.onRefreshComplete();
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse:   id  " + response);//需要json转换
                // Parsing, the adapter update and closing the dialog all continue in setStore.
                setStore(response);
            }
        });
    }

    /**
     * A parse or cast failure is only printed. dataList is then reset to null and fieldSet keeps
     * its previous value, which is null on the first call.
     */
    private void setStore(String response) {
        Map<String, Object> map = null;
        try {
            map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            Map<String, Object> pageSet = (Map<String, Object>) map.get("pageSet");
            // A missing dataCount becomes the text "null", Integer.valueOf throws, and control
            // goes to the catch with dataList reset.
            totalNum = Integer.valueOf(String.valueOf(map.get("dataCount")));
            Log.e(TAG, "setStore: totalNum " + totalNum);
            fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
            dataList = (List<Map<String, Object>>) map.get("dataList");
        } catch (Exception e) {
            e.printStackTrace();
            dataList = null;
        }

        // A present but empty dataList still reaches showData, so a refresh hands an empty page to
        // the adapter.
        if (dataList != null) {
            selDataList = new ArrayList<>();
            if (dataList != null && dataList.size() > 0) {

                // Rows are added to a fresh selDataList, so it holds only the rows of this
                // response.
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, Object> selDataMap = new HashMap<>();
                    selDataMap.put("CHANPINMINGCHENG", dataList.get(i).get("CHANPINMINGCHENG"));
                    selDataMap.put("LMF_ID", dataList.get(i).get("LMF_ID"));
                    selDataMap.put("isCheck", false);
                    selDataList.add(selDataMap);
                }
            }
            showData();
        } else {
            //关闭加载进度条
            dialog.dismiss();
            // Same offset rollback as in onError1, so an empty or failed load-more can be retried
            // at the same offset.
            if (state == STATE_MORE) {
                start -= limit;
            }
            lvMultiValue.onRefreshComplete();
            Toast.makeText(SelMoreClassActivity.this, "无数据", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 整理数据
     */
    private List<List<Map<String, Object>>> unionAnalysis(List<Map<String, Object>> dataList) {
        // Turns each row into a list of cells, one per fieldSet entry; 3 fields and 2 rows give 2
        // lists of 3 maps. Each cell holds the label fieldCnName and, as fieldCnName2, the row's
        // value under that field's fieldAliasName key, or "" when the row lacks it.
        List<List<Map<String, Object>>> list = new ArrayList<>();
        if (fieldSet != null && fieldSet.size() > 0 && dataList.size() > 0) {
            Log.e(TAG, "unionAnalysis: union " + dataList.get(0).toString());

            for (int i = 0; i < dataList.size(); i++) {
                List<Map<String, Object>> tempList = new ArrayList<>();
                for (int j = 0; j < fieldSet.size(); j++) {
                    Map<String, Object> valueMap = new HashMap<>();
                    // Only a row's first cell carries the row id, read from key T_<tableId>_0,
                    // along with tableId and a check flag taken from idArrList.
                    if (j == 0) {
                        String keyName = "T_" + tableId + "_0";
                        String mainId = "";
                        if (dataList.get(i).get(keyName) != null) {
                            mainId = String.valueOf(dataList.get(i).get(keyName));
                        }
                        valueMap.put("mainId", mainId);
                        valueMap.put("tableId", tableId);
                        //设置id的保存
                        if (idArrList.contains(mainId)) {
                            valueMap.put("isCheck", true);
                        } else {
                            valueMap.put("isCheck", false);
                        }
                    }
                    valueMap.put("fieldCnName", fieldSet.get(j).get("fieldCnName"));

                    String keyName = String.valueOf(fieldSet.get(j).get("fieldAliasName"));
                    if (dataList.get(i).get(keyName) != null) {
                        valueMap.put("fieldCnName2", dataList.get(i).get(keyName));
                    } else {
                        valueMap.put("fieldCnName2", "");
                    }
                    tempList.add(valueMap);
                }
                list.add(tempList);
            }
        } else {
            //关闭加载进度条
            dialog.dismiss();
            Toast.makeText(SelMoreClassActivity.this, "列表中无数据", Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    @Override
    public void initView() {

    }

    private void normalRequest() {
        // Builds a new adapter over selDataList with multi-select set to "true", replacing any
        // adapter already on the list.
        adapter = new SelMoreClassAdapter(this, selDataList, isMulti);
        lvMultiValue.setAdapter(adapter);
        //关闭加载进度条
        dialog.dismiss();
    }

    private void refreshData() {
        // The offset goes back to 0 so a refresh reloads the first page.
        start = 0;
        state = STATE_REFREH;
        requestData();
    }

    private void loadMoreData() {
        // The offset advances before the request; the error and no-data paths take it back.
        start += limit;
        state = STATE_MORE;
        requestData();
    }

    /**
     * state chooses how rows reach the adapter: the first load creates it, a refresh replaces its
     * data, and load-more appends. If no adapter exists yet, a refresh creates it, and load-more
     * does nothing and onRefreshComplete is not called.
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                // A refresh that arrives before the first page has loaded finds no adapter, so one
                // is created here.
                if (adapter == null) {
                    normalRequest();
                    lvMultiValue.onRefreshComplete();
                } else if (lvMultiValue != null) {
                    adapter.clearData();
                    adapter.addData(selDataList);
                    lvMultiValue.onRefreshComplete();
                }
                break;
            case STATE_MORE:
                if (lvMultiValue != null && adapter != null) {
                    adapter.addData(selDataList);
                    lvMultiValue.onRefreshComplete();
                }
                break;

        }
    }


    @OnClick({R.id.back_add, R.id.add_list_commint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_add:
                finish();
                break;
            case R.id.add_list_commint:
                //添加列表项的确定按钮
                jump2Activity();
                break;
            default:
        }
    }

    /**
     * 汇总选中的数据并返回给上一个界面
     */
    private void jump2Activity() {
        Map<String, Object> map = new HashMap<>();
        // Reads every row the adapter holds; with no adapter the list is empty and the
        // empty-selection toast shows.
        List<Map<String, Object>> setData = adapter != null ? adapter.getAllData() : new ArrayList<Map<String, Object>>();
        Log.e(TAG, "jump2Activity: setdata " + setData.size());
        String ids = "";
        String names = "";
        int num = 0;
        for (int i = 0; i < setData.size(); i++) {
            // isCheck is compared through its text, so both Boolean true and the string "true"
            // count as checked.
            if (Boolean.valueOf(String.valueOf(setData.get(i).get("isCheck")))) {
                Log.e(TAG, "jump2Activity: setdata " + setData.get(i).toString());
                // Example: checked rows with LMF_ID 7 and 9 and names A and B give ids "7♆9",
                // names "A,B" and num 2.
                if (ids.length() > 0) {
                    ids += "♆" + setData.get(i).get("LMF_ID");
                    names += "," + setData.get(i).get("CHANPINMINGCHENG");
                } else {
                    ids = String.valueOf(setData.get(i).get("LMF_ID"));
                    names = String.valueOf(setData.get(i).get("CHANPINMINGCHENG"));
                }
                num++;
            }
        }

        if (ids != null && !ids.equals("")) {
            map.put("num", num);
            map.put("ids", ids);
            map.put("names", names);
            Log.e("TAG","选中后的值 ： "+ids);
            // The result JSON carries num, ids and names.
            String myValue = com.alibaba.fastjson.JSON.toJSONString(map);

            Intent intent = new Intent();
            // setResult delivers this intent to whichever activity started this one for a result;
            // the class set here does not pick the receiver.
            intent.setClass(SelMoreClassActivity.this, TianJiaKeChengActivity.class);
            Log.e(TAG, "jump2Activity: myValue " + myValue);
            Bundle bundle = new Bundle();
            bundle.putString("myValue", myValue);
            // The JSON is nested as myValue inside a Bundle stored under the extra "bundle".
            intent.putExtra("bundle", bundle);
            setResult(multiValueActivityResult, intent);

            finish();
        } else {
            // Nothing is returned, and the screen stays open until at least one row is checked.
            Toast.makeText(mContext, "至少选择一项才能提交", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.searchButton)
    public void onClick() {
    }


}
