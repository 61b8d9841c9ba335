/*
 * Shows one record's fields as a read-only, pull-to-refresh list of label/value rows. onCreate
 * reads the JSON "itemSet" intent extra into paramsMap, sets up the toolbar and refresh layout,
 * then posts paramsMap plus the session id to update_interfaceToUpdate.do. The response's
 * pageSet.fieldSet list goes to showData, which uses state to decide whether to build a new
 * adapter or refill the existing one. The nested adapter turns each field map into a row,
 * formatting the value by its fieldRole.
 */
package com.dorrevia.kehuhua.adcustom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.AlignTextView;
import com.dorrevia.kehuhua.view.RecycleViewDivider;
import com.dorrevia.kehuhua.view.WrapContentLinearLayoutManager;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RowsReadActivity extends BaseActivity {

    private final static String TAG = "RowsReadActivity";
    @BindView(R.id.lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    SimplerItemAdapter simplerItemAdapter;
    private CommonToolbar mToolbar;
    private String buttonName;
    /**
     * Filled once by getInfoData and reused by every request; only sessionId is rewritten on each
     * call.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Replaced by the list parsed from each response; the first adapter keeps the list it was
     * built with, and later loads are copied into that list.
     */
    List<Map<String, Object>> fieldSet = new ArrayList<>();

    private final static int STATE_NORMAL = 0;
    private final static int STATE_REFREH = 1;
    /**
     * Set by refreshData before the request and read by showData when the response arrives.
     */
    private int state = STATE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_read);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // getInfoData runs first because initView's title and getData's request parameters both
        // come from it.
        getInfoData();
        initView();
        getData();
    }

    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // If the intent JSON has no buttonName, String.valueOf turns the missing value into the
        // title "null".
        mToolbar.setTitle(buttonName);
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));

        mToolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.often_more));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Looks up the same view ButterKnife already bound, so the field ends up holding the same
        // object.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    public void getInfoData() {
        String obj = getIntent().getStringExtra("itemSet");//获取解析的数据
        Map<String, Object> map = JSON.parseObject(obj, new TypeReference<Map<String, Object>>() {
        });
        // Each missing key becomes the string "null", which is then sent to the server as that
        // parameter's value.
        buttonName = String.valueOf(map.get("buttonName"));
        String tableId = String.valueOf(map.get("tableId"));
        String startTurnPage = String.valueOf(map.get("startTurnPage"));
        String dataId = String.valueOf(map.get("dataId"));
        String tableIdList = String.valueOf(map.get("tableIdList"));
        String pageIdList = String.valueOf(map.get("pageIdList"));
        // The incoming keys are renamed for the request: startTurnPage becomes pageId, dataId
        // becomes mainId, and the two list values become mainTableId and mainPageId.
        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", startTurnPage);
        paramsMap.put("mainId", dataId);
        paramsMap.put("mainTableId", tableIdList);
        paramsMap.put("mainPageId", pageIdList);
    }

    private void refreshData() {
        // Must be set before getData so that the response is routed through the refresh branch of
        // showData.
        state = STATE_REFREH;
        getData();
    }

    private void getData() {
        String url = LoginUtils.getRootUrl(mContext) + "update_interfaceToUpdate.do";
        // Read from the stored login data on every call, so a refresh sends the current session
        // id.
        paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
        Log.e("TAG", "查看页面Url " + url);
        Log.e("TAG", "查看页面paramsMap：" + paramsMap);
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(this) {
            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse:  " + response);
                // On success the refresh spinner is stopped inside showData, and only on the
                // refresh path.
                setStore(response);

            }

            @Override
            public void onError1(Call call, Exception e, int id) {
                // A failed request only stops the spinner, so rows from any earlier load stay on
                // screen.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setStore(String response) {
        // Expects a top-level pageSet object that holds a fieldSet array; if pageSet is absent,
        // pageSet.get throws a NullPointerException.
        Map<String, Object> map = JSON.parseObject(response);
        Map<String, Object> pageSet = (Map<String, Object>) map.get("pageSet");
        fieldSet = (List<Map<String, Object>>) pageSet.get("fieldSet");
        showData();

    }

    /**
     * 4.根据状态显示数据
     */
    private void showData() {
        Log.e(TAG, "showData: " + state);
        // state never returns to STATE_NORMAL. After the first pull-to-refresh, every response
        // goes through the refresh branch and reuses the existing adapter, or builds it if the
        // first load failed.
        switch (state) {
            case STATE_NORMAL:
                normalRequest();
                break;
            case STATE_REFREH:
                if (simplerItemAdapter == null) {
                    normalRequest();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    simplerItemAdapter.clearData();
                    simplerItemAdapter.addData(fieldSet);
                    mRecyclerView.scrollToPosition(0);//显示到第0条
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * 5.加载一般是获取数据
     */
    public void normalRequest() {
        // Builds the adapter over the current fieldSet, gives it a wrap-content linear layout
        // manager and adds a divider decoration between rows.
        simplerItemAdapter = new SimplerItemAdapter(fieldSet);
        mRecyclerView.setAdapter(simplerItemAdapter);
        WrapContentLinearLayoutManager layout = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.no_edit_tv));
    }

    public class SimplerItemAdapter extends RecyclerView.Adapter<SimplerItemAdapter.SimpleItemViewHolder> {

        private List<Map<String, Object>> items;


        public SimplerItemAdapter(@NonNull List<Map<String, Object>> items) {
            // A null list is swapped for an empty one so getItemCount, clearData and addData can
            // work on items without null checks.
            this.items = items == null ? new ArrayList<Map<String, Object>>() : items;
        }

        @Override
        public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_only_see_item, null, false);
            SimpleItemViewHolder viewHolder = new SimpleItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SimpleItemViewHolder holder, int position) {
            holder.only_see_tv_left.setAlingText(String.valueOf(items.get(position).get("fieldCnName")));
            // fieldRole must hold an integer; a missing key becomes "null", and Integer.valueOf
            // then throws NumberFormatException.
            int fieldRole = Integer.valueOf(String.valueOf(items.get(position).get("fieldRole")));
            Log.e(TAG, "onBindViewHolder: items.get(position) " + items.get(position).toString());
            // Roles 14, 28 and 26 are shown as formatted dates, roles 16 and 23 are looked up in
            // the field's dicList, and every other role shows true_defaultShowValName as it is.
            switch (fieldRole) {
                case 14://日期 date
                case 28://日期类型 dtDate
                case 26://时间类型 dtTime
                    String rightName = getDateTime(position);
                    holder.only_see_tv_right.setText(rightName);
                    break;
                case 16://字典
                case 23://单选
                    String dicShow = getDicShow(position);
                    holder.only_see_tv_right.setText(dicShow);
                    break;
                default:
                    holder.only_see_tv_right.setText(String.valueOf(items.get(position).get("true_defaultShowValName")));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        private String getDateTime(int position) {
            String defaultName = String.valueOf(items.get(position).get("true_defaultShowValName"));
            String dateType = String.valueOf(items.get(position).get("dateType"));
            // Only all-digit values are treated as milliseconds since the epoch and formatted with
            // the field's dateType pattern in the device time zone; any other value, including
            // "null", is returned unchanged.
            if (defaultName.matches("[0-9]+")) {
                long defaultNameLong = Long.valueOf(defaultName);
                Log.e("TAG", "defaultNameLong " + defaultNameLong);
                Date date = new Date(defaultNameLong);
                // If dateType is missing, the pattern becomes "null", and SimpleDateFormat rejects
                // it with IllegalArgumentException because 'n' is not a pattern letter.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateType);
                defaultName = simpleDateFormat.format(date);
            }
            return defaultName;
        }

        private String getDicShow(int position) {
            String dicValue = "";
            String defaultName = String.valueOf(items.get(position).get("true_defaultShowValName"));
            // dicList must be present for dictionary roles, or the loop below throws a
            // NullPointerException. The loop returns the DIC_NAME of the first entry whose DIC_ID
            // string equals the stored value, or an empty string if none matches.
            List<Map<String, Object>> dicList = (List<Map<String, Object>>) items.get(position).get("dicList");
            for (int i = 0; i < dicList.size(); i++) {
                String dic_id = String.valueOf(dicList.get(i).get("DIC_ID"));
                if (dic_id.equals(defaultName)) {
                    dicValue = String.valueOf(dicList.get(i).get("DIC_NAME"));
                    break;
                }
            }
            return dicValue;
        }

        public void clearData() {
            // The count is read before clearing, so the removal notice covers every row that was
            // shown.
            int removedCount = items.size();
            items.clear();
            notifyItemRangeRemoved(0, removedCount);
        }

        public void addData(List<Map<String, Object>> data) {
            // The position argument is ignored by the overload; new rows are always appended to
            // the end.
            addData(0, data);
        }

        public void addData(int position, List<Map<String, Object>> data) {
            if (data != null && data.size() > 0) {
                items.addAll(data);
                // The start index is computed after addAll. For example, 3 existing items plus 4
                // new ones gives a size of 7, so the inserted range starts at 7 - 4 = 3 and covers
                // 4 rows.
                notifyItemRangeInserted(items.size() - data.size(), data.size());
            }
        }

        /**
         * Holds the two text views of a row: the aligned label on the left and the value on the
         * right.
         */
        protected final class SimpleItemViewHolder extends RecyclerView.ViewHolder {
            private AlignTextView only_see_tv_left;
            protected TextView only_see_tv_right;

            public SimpleItemViewHolder(View itemView) {
                super(itemView);
                only_see_tv_left = (AlignTextView) itemView.findViewById(R.id.only_see_tv_left);
                only_see_tv_right = (TextView) itemView.findViewById(R.id.only_see_tv_right);
            }
        }
    }

}
