/*
 * Shows server records as cards in a RecyclerView and turns taps on a card into screen launches or
 * server requests. Each record is an ordered list of field maps: the label is under "fieldCnName"
 * and the value under "fieldCnName2", and map 0 also carries "mainId" and an "allItemData" JSON
 * string. Binding fills up to six label/value rows and a tab button. It also adds operation
 * buttons, copied per card from shared templates and filtered by that card's BTN_SHOW_ flags, and
 * a detail arrow routed by tableId/pageId. Button taps go through to123Button, which opens an
 * activity or confirms and posts a request through OkHttpUtils. The last position is a footer
 * driven by changeMoreStatus.
 */
package com.dorrevia.kehuhua.hampson.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.InfoActivity;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.adcustom.RowsReadActivity;
import com.dorrevia.kehuhua.adcustom.TabActivity;
import com.dorrevia.kehuhua.adapter.ListViewHolder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.course.DmCourseActivity;
import com.dorrevia.kehuhua.hampson.activity.OperateDataHpsActivity;
import com.dorrevia.kehuhua.hampson.activity.SignAttentActivity;
import com.dorrevia.kehuhua.hampson.activity.StarRatingBarActivity;
import com.dorrevia.kehuhua.hampson.activity.StuClassAttendActivity;
import com.dorrevia.kehuhua.hampson.activity.StuCourseInfoActivity;
import com.dorrevia.kehuhua.stuBailiPage.PingJiaActivity;
import com.dorrevia.kehuhua.stuBailiPage.StageReportActivity;
import com.dorrevia.kehuhua.stuBailiPage.StuTeachingPlanActivity;
import com.dorrevia.kehuhua.stuBailiPage.WeekReportActivity;
import com.dorrevia.kehuhua.stuBailiPage.reviewplan.SelfreplanActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.webView.TeachLogActivity;
import com.dorrevia.kehuhua.zxing.YogiGenerateCodeActivity;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also acts as the click listener of every item view, forwarding the record stored in the view's
 * tag.
 */
public class ListAdapter2Hps extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * One entry per card, each an ordered list of field maps where index 0 is the title field. The
     * constructor keeps the caller's list object, so addData and clearData change the caller's
     * list as well.
     */
    private List<List<Map<String, String>>> mDatas;
    /**
     * Receives the tapped card's record as a JSON string; stays null until setOnItemClickListener
     * is called, in which case item taps do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created. Every click handler, dialog and request below uses it, and several cast it to
     * Activity or BaseActivity.
     */
    private Context mContext;

    private final static String TAG = "ListAdapter2Hps";

    /**
     * Chooses the detail screen behind the arrow and is stamped onto each visible button as
     * "tableIdList"; only the five-argument constructor sets it, otherwise it is null.
     */
    private String tableId;
    private String pageId;

    /**
     * View type of the single placeholder row shown while mDatas is empty.
     */
    private static final int VIEW_TYPE = 1;
    private static final int TYPE_ITEM = 0;//普通Item
    private static final int TYPE_FOOTER = 2;//底部FootView

    /**
     * One popup shared by all cards; popButton dismisses it when it is already showing instead of
     * opening a second one.
     */
    private PopupWindow popupWindow;

    /**
     * Tab definitions handed to TabActivity; a card sends either all of them or one picked by
     * index.
     */
    private List<Map<String, Object>> childTab;
    /**
     * Button templates shared by every card. onBindViewHolder copies each map before writing card
     * values into it, so the templates keep no per-card data.
     */
    private List<Map<String, Object>> operaButtonIn = new ArrayList<>();

    private Map<String, String> delMapParams = new HashMap<>();

    /**
     * Read only when the footer is bound; holds one of the four load states declared below.
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    /**
     * Footer states: PULLUP_LOAD_MORE and LOADING_MORE show a text, LOADING_FINISH also hides the
     * progress bar, NO_LOADING hides the whole footer.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    /**
     * 上拉加载更多状态-没有加载更多
     */
    public static final int LOADING_FINISH = 2;
    public static final int NO_LOADING = 3;


    /**
     * Leaves operaButtonIn as an empty list, so no operation buttons appear, and leaves tableId
     * and pageId null, so the arrow always opens InfoActivity.
     */
    public ListAdapter2Hps(List<List<Map<String, String>>> mDatas,
                           List<Map<String, Object>> childTab) {
        this.mDatas = mDatas;
        this.childTab = childTab;
    }

    /**
     * tableId and pageId stay null, so buttons carry "null" as tableIdList once it goes through
     * String.valueOf in to123Button.
     */
    public ListAdapter2Hps(List<List<Map<String, String>>> mDatas,
                           List<Map<String, Object>> childTab,
                           List<Map<String, Object>> operaButtonIn) {
        this.mDatas = mDatas;
        this.childTab = childTab;
        this.operaButtonIn = operaButtonIn;
    }


    /**
     * The only constructor that sets tableId and pageId, which the arrow routing and the special
     * report screens depend on.
     */
    public ListAdapter2Hps(List<List<Map<String, String>>> mDatas,
                           List<Map<String, Object>> childTab,
                           List<Map<String, Object>> operaButtonIn, String tableId, String pageId) {
        this.mDatas = mDatas;
        this.childTab = childTab;
        this.operaButtonIn = operaButtonIn;
        this.tableId = tableId;
        this.pageId = pageId;
    }


    /**
     * With no records the single position is the placeholder; otherwise the last position is the
     * footer. For 3 records getItemCount is 4: positions 0 to 2 are items and position 3 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.size() <= 0) {
            return VIEW_TYPE;//加载
        } else if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;//底部
        } else {
            return TYPE_ITEM;//Item选项
        }
    }


    /**
     * Rebinds everything although only the footer reads the status, because the footer's position
     * is not tracked separately.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }


    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Records the context before inflating because the click handlers set up during binding need
     * it later. Only item views get the adapter as click listener; the placeholder and footer do
     * not respond to taps. An unknown type returns null, which getItemViewType never produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.e("TAG", "viewType:" + viewType);
        if (VIEW_TYPE == viewType) {
            View view = inflater.inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            Log.e(TAG, "onCreateViewHolder: pro " + mContext.getResources().getString(R.string.stu_provider));
            // 根据自定义的XML定义Item布局
            View view = inflater.inflate(R.layout.activity_list_item_1_teach_hps, parent, false);
            view.setOnClickListener(this);
            return new ListViewHolder(view);

        } else if (viewType == TYPE_FOOTER) {
            // 定义FootView布局
            View view = inflater.inflate(R.layout.list_foot_loading, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }


    /**
     * Fills a card in stages: text rows, tab button, operation buttons, then the detail arrow.
     * Each stage resets or sets its own views because holders are recycled between records. The
     * record is stored in the item view's tag at the end for onClick and the arrow.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            final ListViewHolder tViewHolder = (ListViewHolder) holder;
            /*
             * 注意：设置TextView的内容时，一定要先判断数据是否存在，否则数据重用会有错乱问题，导致紊乱。以下同理
             */
            List<Map<String, String>> item = getData(position);
            Log.e(TAG, "onBindViewHolder: item " + item.toString());

            String firstName = null;
            // Rows are filled in order from index 1. An exception stops the filling at that point
            // and the catch lets binding continue with the tab and button stages, for example a
            // record with only three maps failing on index 3, or a value that is null.
            try {
                firstName = item.get(0).get("fieldCnName2");
                // The server sends the text "null" for empty values; it is shown as an empty
                // string.
                tViewHolder.studentName.setText(firstName.equals("null") ? "" : firstName);
                tViewHolder.studentName.setVisibility(View.VISIBLE);

                String left1 = item.get(1).get("fieldCnName");
                // A field whose label contains "mongodbId" is not shown as a row; instead it makes
                // the detail arrow appear through showNextPage further down.
                if (!left1.contains("mongodbId")) {
                    tViewHolder.left1.setText(left1.equals("null") ? "" : left1);
                    tViewHolder.left1.setVisibility(View.VISIBLE);

                    String right1 = item.get(1).get("fieldCnName2");
                    tViewHolder.right1.setText(right1.equals("null") ? "" : right1);
                    tViewHolder.right1.setVisibility(View.VISIBLE);
                    // Reads the text just set, so a value that looks like a mobile number becomes
                    // underlined and dials on tap.
                    callTo(tViewHolder.right1);
                }


                String left2 = item.get(2).get("fieldCnName");
                if (!left2.contains("mongodbId")) {
                    tViewHolder.left2.setText(left2.equals("null") ? "" : left2);
                    tViewHolder.left2.setVisibility(View.VISIBLE);

                    String right2 = item.get(2).get("fieldCnName2");
                    // Turns the two characters backslash and N into a real line break: a value
                    // written as a, backslash, N, b shows as "a" and "b" on two lines.
                    right2 = right2.replace("\\N", "\n");
                    tViewHolder.right2.setText(right2.equals("null") ? "" : right2);
                    tViewHolder.right2.setVisibility(View.VISIBLE);
                    callTo(tViewHolder.right2);
                }


                String left3 = item.get(3).get("fieldCnName");
                if (!left3.contains("mongodbId")) {
                    tViewHolder.left3.setText(left3.equals("null") ? "" : left3);
                    tViewHolder.left3.setVisibility(View.VISIBLE);

                    String right3 = item.get(3).get("fieldCnName2");
                    right3 = right3.replace("\\N", "\n");
                    tViewHolder.right3.setText(right3.equals("null") ? "" : right3);
                    tViewHolder.right3.setVisibility(View.VISIBLE);
                    callTo(tViewHolder.right3);

                }


                // Rows 4 to 6 are optional: a record of five maps fills rows 1 to 4. Maps beyond
                // index 6 are never shown as rows and make the arrow visible instead.
                if (item.size() > 4) {
                    String left4 = item.get(4).get("fieldCnName");
                    if (!left4.contains("mongodbId")) {
                        tViewHolder.left4.setText(left4.equals("null") ? "" : left4);
                        tViewHolder.left4.setVisibility(View.VISIBLE);

                        String right4 = item.get(4).get("fieldCnName2");
                        right4 = right4.replace("\\N", "\n");
                        tViewHolder.right4.setText(right4.equals("null") ? "" : right4);
                        tViewHolder.right4.setVisibility(View.VISIBLE);
                        callTo(tViewHolder.right4);
                    }

                }


                if (item.size() > 5) {
                    String left5 = item.get(5).get("fieldCnName");
                    if (!left5.contains("mongodbId")) {
                        tViewHolder.left5.setText(left5.equals("null") ? "" : left5);
                        tViewHolder.left5.setVisibility(View.VISIBLE);

                        String right5 = item.get(5).get("fieldCnName2");
                        right5 = right5.replace("\\N", "\n");
                        tViewHolder.right5.setText(right5.equals("null") ? "" : right5);
                        tViewHolder.right5.setVisibility(View.VISIBLE);
                        callTo(tViewHolder.right5);
                    }
                }


                if (item.size() > 6) {
                    String left6 = item.get(6).get("fieldCnName");
                    if (!left6.contains("mongodbId")) {
                        tViewHolder.left6.setText(left6.equals("null") ? "" : left6);
                        tViewHolder.left6.setVisibility(View.VISIBLE);

                        String right6 = item.get(6).get("fieldCnName2");
                        right6 = right6.replace("\\N", "\n");
                        tViewHolder.right6.setText(right6.equals("null") ? "" : right6);
                        tViewHolder.right6.setVisibility(View.VISIBLE);
                        callTo(tViewHolder.right6);
                    }
                }
            } catch (Exception _e) {
                _e.printStackTrace();
            }

            // Read outside the try so the tab button's title is available even when row filling
            // stopped early.
            String titleName = item.get(0).get("fieldCnName2");

            try {
                Log.e(TAG, "onBindViewHolder: click_open显示111 " + childTab.size());
                // The size is logged before the null test on the line above, so a null childTab
                // reaches the catch through that log line.
                if (childTab != null && childTab.size() > 0) {

                    List<Map<String, Object>> tempList = new ArrayList<>();
                    Log.e(TAG, "onBindViewHolder: click_open显示111 ");
                    // For one fixed studentProId, a title containing one of three keywords sends
                    // only the tab at index 0, 1 or 2. That needs childTab to hold at least three
                    // entries, or the get throws into the catch. Any other title or studentProId
                    // sends all tabs.
                    if (firstName != null && firstName.contains("托福")
                            && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                        tempList.add(childTab.get(0));
                    } else if (firstName != null && firstName.contains("日语")
                            && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                        tempList.add(childTab.get(1));
                    } else if (firstName != null && firstName.contains("雅思")
                            && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                        tempList.add(childTab.get(2));
                    } else {
                        tempList.addAll(childTab);
                    }
                    tViewHolder.click_open.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onBindViewHolder: click_open显示222 ");
                    // The listener captures this bind's item, tempList and titleName, so a
                    // recycled holder gets a new listener with the new record's values on its next
                    // bind.
                    tViewHolder.click_open.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent in = new Intent();
                            in.setClass(mContext, TabActivity.class);
                            in.putExtra("mainId", item.get(0).get("mainId"));
                            in.putExtra("childTab", JSON.toJSONString(tempList));
                            in.putExtra("titleName", titleName);
                            in.putExtra("tableIdxx", tableId);
                            in.putExtra("pageIdxx", pageId);
                            mContext.startActivity(in);
                        }
                    });
                }
                Log.e(TAG, "onBindViewHolder: click_open显示333 ");

            } catch (Exception _e) {
                _e.printStackTrace();
            }


            // Buttons to show on this card after filtering; the slot listeners, the popup and the
            // detail screens all read this one list.
            List<Map<String, Object>> operaButtonNowFinal = new ArrayList<>();
            List<Map<String, Object>> operaButtonCopy = new ArrayList<>();

            //逐个复制操作按钮的map，避免每条数据的赋值互相覆盖
            if (operaButtonIn != null) {
                for (int jj = 0; jj < operaButtonIn.size(); jj++) {
                    // A shallow copy: keys and value objects are shared with the template, but the
                    // puts of dataId, tableIdList and pageIdList below land only in the copy.
                    Map<String, Object> mapTemp = new HashMap<>();
                    for (String key : operaButtonIn.get(jj).keySet()) {
                        mapTemp.put(key, operaButtonIn.get(jj).get(key));
                    }

                    Log.e(TAG, "onBindViewHolder: mapTemp " + mapTemp.toString());
                    operaButtonCopy.add(mapTemp);
                }
            }

            // A recycled card may still show the button slots of the record it held before.
            tViewHolder.view_line.setVisibility(View.GONE);
            tViewHolder.list_opera_layout.setVisibility(View.GONE);
            tViewHolder.ll_list_opera1.setVisibility(View.GONE);
            tViewHolder.line_view1.setVisibility(View.GONE);
            tViewHolder.ll_list_opera2.setVisibility(View.GONE);
            tViewHolder.line_view2.setVisibility(View.GONE);
            tViewHolder.list_opera_all.setVisibility(View.GONE);
            tViewHolder.line_view3.setVisibility(View.GONE);
            if (operaButtonCopy.size() > 0) {

                // The record's full data, parsed as JSON, holds the per-button visibility flags.
                Map<String, Object> itemDataMap = JSON.parseObject(item.get(0).get("allItemData"),
                        new TypeReference<Map<String, Object>>() {
                        });

                Log.e(TAG, "onBindViewHolder: operaButton.size() " + operaButtonCopy.size());

                for (int jj = 0; jj < operaButtonCopy.size(); jj++) {
                    //如果为1 就显示该按钮，
                    //如果是别的数字就不显示
                    //如果找不到BTN_SHOW_这个字段就显示
                    String btn_show_status = String.valueOf(itemDataMap.get("BTN_SHOW_" + operaButtonCopy.get(jj).get("buttonId")));
                    if (btn_show_status.equals("null") || btn_show_status.equals("1")) {

                        Log.e(TAG, "onBindViewHolder: itemDataMap position " + position + "  mainId=" + item.get(0).get("mainId"));
                        //为按钮赋值本条数据的参数，点击按钮时接口使用
                        operaButtonCopy.get(jj).put("dataId", item.get(0).get("mainId"));
                        operaButtonCopy.get(jj).put("tableIdList", tableId);
                        operaButtonCopy.get(jj).put("pageIdList", pageId);
                        operaButtonNowFinal.add(operaButtonCopy.get(jj));
                    }
                }

                //循环进行完毕再进行视图赋值
                Log.e(TAG, "onBindViewHolder: operaButtonNow " + operaButtonNowFinal.toString());
                // If every button was filtered out, the button bar stays hidden from the reset
                // above.
                if (operaButtonNowFinal.size() > 0) {
                    tViewHolder.view_line.setVisibility(View.VISIBLE);
                    tViewHolder.list_opera_layout.setVisibility(View.VISIBLE);


                    // The slots are filled in order. Once the list runs out, the next get throws
                    // IndexOutOfBoundsException and the catch ends the filling there. With two
                    // visible buttons, slots 0 and 1 are set and slot 2 stays hidden.
                    try {
                        //第一个按钮
                        String list_opera0_name = String.valueOf(operaButtonNowFinal.get(0).get("buttonName"));
                        Log.e(TAG, "onBindViewHolder: 111");
                        tViewHolder.list_opera0_tv.setText(list_opera0_name.equals("null") ? "" : list_opera0_name);
                        Log.e(TAG, "onBindViewHolder: 222");

                        tViewHolder.ll_list_opera0.setVisibility(View.VISIBLE);

                        tViewHolder.ll_list_opera0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: operaButtonNowFinal.get(0) " + operaButtonNowFinal.get(0).toString());
                                to123Button(operaButtonNowFinal.get(0), item);
                            }
                        });

                        //第二个按钮
                        String list_opera1_name = String.valueOf(operaButtonNowFinal.get(1).get("buttonName"));
                        tViewHolder.list_opera1_tv.setText(list_opera1_name.equals("null") ? "" : list_opera1_name);

                        tViewHolder.ll_list_opera1.setVisibility(View.VISIBLE);
                        tViewHolder.line_view1.setVisibility(View.VISIBLE);
                        tViewHolder.ll_list_opera1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: operaButtonNowFinal.get(1) " + operaButtonNowFinal.get(1).toString());
                                to123Button(operaButtonNowFinal.get(1), item);
                            }
                        });

                        //第三个按钮
                        String list_opera2_name = String.valueOf(operaButtonNowFinal.get(2).get("buttonName"));
                        tViewHolder.list_opera2_tv.setText(list_opera2_name.equals("null") ? "" : list_opera2_name);

                        tViewHolder.ll_list_opera2.setVisibility(View.VISIBLE);
                        tViewHolder.line_view2.setVisibility(View.VISIBLE);
                        tViewHolder.ll_list_opera2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: operaButtonNowFinal.get(2) " + operaButtonNowFinal.get(2).toString());
                                to123Button(operaButtonNowFinal.get(2), item);
                            }
                        });

                    } catch (Exception _e) {
                        _e.printStackTrace();
                    }


                    // With more than three visible buttons the extra "all" entry opens the popup
                    // listing every visible button, including the first three already shown in
                    // slots.
                    if (operaButtonNowFinal.size() > 3) {
                        tViewHolder.list_opera_all.setVisibility(View.VISIBLE);
                        tViewHolder.line_view3.setVisibility(View.VISIBLE);
                        tViewHolder.list_opera_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popButton(operaButtonNowFinal, item);
                            }
                        });
                    }

                }

            } else {
                tViewHolder.view_line.setVisibility(View.GONE);
                tViewHolder.list_opera_layout.setVisibility(View.GONE);
            }


            // Set when any field's label contains "mongodbId", including fields beyond index 6
            // that were never shown as rows.
            boolean showNextPage = false;
            for (int k = 0; k < item.size(); k++) {
                String fieldCnName = String.valueOf(item.get(k).get("fieldCnName"));
                if (fieldCnName.contains("mongodbId")) {
                    showNextPage = true;
                }
            }
            Log.e(TAG, "onBindViewHolder: item " + item.toString());
            Log.e(TAG, "onBindViewHolder: item " + item.size());

            // The arrow shows when buttons overflow the slots, when the record has more fields
            // than rows (8 maps gives size 8, which is greater than 7) or when a mongodbId field
            // exists.
            if (operaButtonNowFinal.size() > 3 || item.size() > 7 || showNextPage) {
                tViewHolder.iv_nextpage.setVisibility(View.VISIBLE);
                tViewHolder.iv_nextpage.setFocusable(true);
                tViewHolder.iv_nextpage.setFocusableInTouchMode(true);
                // The arrow takes focus so it can be reached and activated without touch.
                tViewHolder.iv_nextpage.requestFocus();
                //设置简单点击事件监听器

                tViewHolder.iv_nextpage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        Log.e(TAG, "onBindViewHolder: try ");
                        try {
                            Log.e(TAG, "onBindViewHolder: try " + tableId);
                            Log.e(TAG, "onBindViewHolder: try " + pageId);
                            Log.e(TAG, "onBindViewHolder: try " + StuPra.studentProId);

                            //周报
                            if ("17872".equals(tableId) && "9792".equals(pageId)
                                    && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                                Log.e(TAG, "onClick: 元素信息周报 " + item.get(0).get("allItemData"));
                                Intent in = new Intent();
                                in.setClass(mContext, WeekReportActivity.class);
                                in.putExtra("childData", item.get(0).get("allItemData"));
                                mContext.startActivity(in);


                                //月报
                            } else if ("17872".equals(tableId) && "9813".equals(pageId)
                                    && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                                Log.e(TAG, "onClick: 元素信息月报 " + item.get(0).get("allItemData"));
                                Intent in = new Intent();
                                in.setClass(mContext, WeekReportActivity.class);
                                in.putExtra("childData", item.get(0).get("allItemData"));
                                mContext.startActivity(in);
                                //阶段报告
                            } else if ("17872".equals(tableId) && "9814".equals(pageId)
                                    && StuPra.studentProId.equals("56df76b60cf2beac602aaed3")) {
                                Log.e(TAG, "onClick: 元素信息阶段报 " + item.get(0).get("allItemData"));
                                Intent in = new Intent();
                                in.setClass(mContext, StageReportActivity.class);
                                in.putExtra("childData", item.get(0).get("allItemData"));
                                mContext.startActivity(in);
                                //课程详情 确认授课内容
                            } else if (("126".equals(tableId) && "5910".equals(pageId)) || ("106".equals(tableId) && "5925".equals(pageId))) {
                                Intent in = new Intent();
                                in.setClass(mContext, StuCourseInfoActivity.class);
                                // The tag is set at the end of this bind, so by the time of a tap
                                // it holds this card's record.
                                in.putExtra("childData", JSON.toJSONString(tViewHolder.itemView.getTag()));
                                in.putExtra("operaButtonSet", JSON.toJSONString(operaButtonNowFinal));
                                mContext.startActivity(in);
                                //教学计划
                            } else if ("17660".equals(tableId) && "9690".equals(pageId)) {
                                Intent in = new Intent();
                                in.setClass(mContext, StuTeachingPlanActivity.class);
                                in.putExtra("allItemData", item.get(0).get("allItemData"));
                                // Fixed table and page ids for the plan's two child levels, each
                                // pointing back to its parent as mainTableId/mainPageId.
                                in.putExtra("parameters1", "{\"tableId\":\"17661\",\"pageId\":\"9691\",\"mainTableId\":\"17660\",\"mainPageId\":\"9690\"}");
                                in.putExtra("parameters2", "{\"tableId\":\"17662\",\"pageId\":\"9692\",\"mainTableId\":\"17661\",\"mainPageId\":\"9691\"}");
                                mContext.startActivity(in);
                                //自主复习计划
                            } else if ("17655".equals(tableId) && "9687".equals(pageId)) {
                                Intent in = new Intent();
                                in.setClass(mContext, SelfreplanActivity.class);
                                in.putExtra("allItemData", item.get(0).get("allItemData"));
                                mContext.startActivity(in);
                            } else {

                                // Every pair not matched above falls back to the generic detail
                                // screen.
                                Intent in = new Intent();
                                in.setClass(mContext, InfoActivity.class);  //info  详情展示
                                in.putExtra("childData", JSON.toJSONString(tViewHolder.itemView.getTag()));
                                in.putExtra("operaButtonSet", JSON.toJSONString(operaButtonNowFinal));
                                mContext.startActivity(in);
                            }
                        } catch (Exception _e) {
                            _e.printStackTrace();
                        }
                    }
                });
            } else {
                tViewHolder.iv_nextpage.setVisibility(View.GONE);
            }

            // Read by onClick for the item listener and by the detail arrow; it must hold the
            // bound record, not a copy made earlier.
            holder.itemView.setTag(item);


        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            //foot view作何响应
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText(R.string.pull_up_more);
                    break;
                case LOADING_MORE:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText(R.string.loadind);
                    break;
                case LOADING_FINISH:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText(R.string.load_finished);
                    footViewHolder.pb.setVisibility(View.GONE);
                    break;
                case NO_LOADING:
                    footViewHolder.ll_footer.setVisibility(View.GONE);
                    break;
            }

        }


    }


    /**
     * Raises AssertionError rather than returning null so popButton fails inside its own try
     * instead of later.
     */
    private LayoutInflater getLayoutInflaterFromAdapter(Context context) {
        LayoutInflater i = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (i == null) {
            throw new AssertionError("LayoutInflater not found.");
        }
        return i;
    }


    /**
     * Dispatches one button. A non-empty onclickType other than 5 or 6 is handled by onclickType
     * alone; otherwise buttonType chooses the action. Keys missing from the map become the text
     * "null" through String.valueOf.
     */
    private void to123Button(Map<String, Object> operaButtonNows, List<Map<String, String>> item) {
        String btnName = String.valueOf(operaButtonNows.get("buttonType"));
        String onclickType = String.valueOf(operaButtonNows.get("onclickType"));
        String tableId = String.valueOf(operaButtonNows.get("tableIdList"));
        String mainIdNow = String.valueOf(operaButtonNows.get("dataId"));
        Log.e(TAG, "to123Button: mainIdNow " + mainIdNow);
        Log.e(TAG, "to123Button: buttonType " + btnName);
        String pageIdList = String.valueOf(operaButtonNows.get("pageIdList"));

        String buttonName = String.valueOf(operaButtonNows.get("buttonName"));

        String pageIdList_oper = String.valueOf(operaButtonNows.get("pageIdList"));
        String startTurnPage = String.valueOf(operaButtonNows.get("startTurnPage"));

        //7为打点命令
        Log.e(TAG, "to123Button: onclickType " + onclickType);
        // Example: onclickType "7" opens TeachLogActivity, "3" does nothing, and "5", "6" or a
        // missing value fall through to the buttonType switch.
        if (!onclickType.equals("null") && !onclickType.equals("5") && !onclickType.equals("6")) {
            //打点
            if (onclickType.equals("7")) {
                Intent toDaDianView = new Intent(mContext, TeachLogActivity.class);
                toDaDianView.putExtra("itemSet", JSON.toJSONString(operaButtonNows));
                toDaDianView.putExtra("onclickType", "7");
                toDaDianView.putExtra("insideOut", "inSide");

                mContext.startActivity(toDaDianView);
            }
        } else {
            // buttonType arrives as an arbitrary JSON value and is compared as text, so 12 and
            // "12" both match case "12".
            switch (btnName) {
                case "18":
                case "12": {
                    // The provider string resource differs per app build, so the same button type
                    // can open different screens depending on which build is running.
                    String provideName = mContext.getResources().getString(R.string.stu_provider);
                    if (buttonName.equals("评价")
                            && provideName.equals("com.dorrevia.version.stuBelly.fileProvider")) {
                        Intent toEvaluateView = new Intent(mContext, PingJiaActivity.class);
                        toEvaluateView.putExtra("MAINID", mainIdNow);
                        mContext.startActivity(toEvaluateView);
                    } else if (provideName.equals("com.dorrevia.version.teachHampson.fileProvider")) {
                        Log.e(TAG, "to123Button:btnname " + buttonName);
                        String mapJson = item.get(0).get("allItemData");
                        Log.e(TAG, "to123Button:allItemData " + mapJson);

                        // For this provider the button name decides. A "Class Finish" button opens
                        // the sign-in screen when allItemData mentions T_126_0 and the class
                        // attendance screen otherwise.
                        if (buttonName.contains("Class Finish")) {
                            if (mapJson.contains("T_126_0")) {
                                Intent toEvaluateView = new Intent(mContext, SignAttentActivity.class);
                                toEvaluateView.putExtra("tableId", tableId);
                                toEvaluateView.putExtra("mainId", mainIdNow);
                                toEvaluateView.putExtra("childData", mapJson);
                                mContext.startActivity(toEvaluateView);
                            } else {
                                Intent toEvaluateView = new Intent(mContext, StuClassAttendActivity.class);
                                toEvaluateView.putExtra("tableId", tableId);
                                toEvaluateView.putExtra("mainId", mainIdNow);
                                toEvaluateView.putExtra("childData", mapJson);
                                mContext.startActivity(toEvaluateView);
                            }
                        } else if (buttonName.contains("下课并评价") && StuPra.studentProId.equals("57159822f07e75084cb8a1fe")) {
                            Intent toStarRatingView = new Intent(mContext, StarRatingBarActivity.class);
                            toStarRatingView.putExtra("itemSet", JSON.toJSONString(operaButtonNows));
                            mContext.startActivity(toStarRatingView);
                        } else {
                            Intent toStarRatingView = new Intent(mContext, OperateDataHpsActivity.class);
                            toStarRatingView.putExtra("itemSet", JSON.toJSONString(operaButtonNows));
                            mContext.startActivity(toStarRatingView);
                        }
                    } else {
                        Intent toStarRatingView = new Intent(mContext, OperateDataHpsActivity.class);
                        toStarRatingView.putExtra("itemSet", JSON.toJSONString(operaButtonNows));
                        mContext.startActivity(toStarRatingView);
                    }
                    break;
                }
                // Buttons of type 15 open the row reading screen with the full button map.
                case "15": {
                    Intent toStarRatingView = new Intent(mContext, RowsReadActivity.class);
                    toStarRatingView.putExtra("itemSet", JSON.toJSONString(operaButtonNows));
                    mContext.startActivity(toStarRatingView);
                    break;
                }
                // The tableId passed is the card's tableIdList stamped during binding, not this
                // adapter's field, though both hold the same value.
                case "13":
                    //删除
                    toDelete(operaButtonNows, tableId);
                    break;
                case "21":
                    //直接操作
                    toDOperation(tableId, pageIdList_oper, mainIdNow, String.valueOf(operaButtonNows.get("directSetIds")));
                    break;

                // Cancel buttons are handled for one provider only; two other providers open their
                // own screens, and every other build shows a not-available toast.
                case "19": {
                    //教学日志模块 取消报课 取消排队
                    String provideName = mContext.getResources().getString(R.string.stu_provider);
                    Log.e(TAG, "to123Button: stu_provider" + provideName);
                    if (provideName.equals("com.dorrevia.version.stuXinTong.fileProvider")) {

                        Log.e(TAG, "to123Button:btnname " + buttonName);
                        String jiLuShu = "";
                        Log.e(TAG, "to123Button:jilushu " + jiLuShu);
                        if (buttonName.contains("取消报课")) {
                            // Field index 7 holds the record id that the cancel request needs;
                            // when the record has fewer than eight fields the id stays empty and
                            // no dialog appears.
                            if (item.size() > 7 && item.get(7).containsKey("fieldCnName2")) {
                                jiLuShu = item.get(7).get("fieldCnName2").replace("\\N", "\n");
                            }
                            if (jiLuShu != null && jiLuShu.length() > 0) {
                                commitAlert1("0", jiLuShu, mContext);
                            }


                        } else if (buttonName.contains("取消排队")) {
                            if (item.size() > 7 && item.get(7).containsKey("fieldCnName2")) {

                                jiLuShu = item.get(7).get("fieldCnName2").replace("\\N", "\n");
                            }
                            if (jiLuShu != null && jiLuShu.length() > 0) {
                                commitAlert1("1", jiLuShu, mContext);
                            }
                        }


                    } else if (provideName.equals("com.dorrevia.version.teachDreamMaker.fileProvider")) {

                        Intent toDMCourse = new Intent(mContext, DmCourseActivity.class);
                        toDMCourse.putExtra("tableId", tableId);
                        toDMCourse.putExtra("mainId", mainIdNow);
                        mContext.startActivity(toDMCourse);

                    } else if (provideName.equals("com.dorrevia.version.teachYogiyoga.fileProvider")) {

                        String stringNowUrl = LoginUtils.getRootUrl(mContext) + "qrCode_createQrCode.do?type=3";
                        Log.e(TAG, "to123Button:cnname " + item.size() + " " + item.get(0).toString());
                        // Only mainId and the title value reach the QR screen; the title has
                        // backslash-N sequences turned into line breaks.
                        String userName = item.get(0).get("fieldCnName2").replace("\\N", "\n");
                        String userId = tableId + "_" + pageIdList;
                        Intent toYogiQRcode = new Intent(mContext, YogiGenerateCodeActivity.class);
                        toYogiQRcode.putExtra("mainId", mainIdNow);
                        toYogiQRcode.putExtra("classname", userName);
                        mContext.startActivity(toYogiQRcode);

                    } else {
                        Toast.makeText(mContext, "暂未开通", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Confirms a cancellation. log "0" posts to the booking cancel endpoint and "1" to the queue
     * cancel endpoint, each with JILUSHU as the record id. The Context parameter shadows the field
     * inside this method.
     */
    private void commitAlert1(String log, final String JILUSHU, final Context mContext) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
        if (log.equals("0")) {
            alert.setMessage("是否确认取消报课?");
        } else if (log.equals("1")) {
            alert.setMessage("是否确认取消排队?");
        }
        final String finalLog1 = log;
        //确定按钮
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finalLog1.equals("0")) {
                    String urlNow = LoginUtils.getRootUrl(mContext) + "stuAboutClass_cancelApp.do?";
                    setQuxiaoyuyue(urlNow, JILUSHU);
                } else if (finalLog1.equals("1")) {
                    String urlNow = LoginUtils.getRootUrl(mContext) + "stuAboutClass_cancelQueue.do?";
                    setQuxiaopaidui(urlNow, JILUSHU);
                }
            }
        });
        //取消按钮
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * 取消排队
     */
    public void setQuxiaopaidui(String urlNow, String cssqId) {

        if (((BaseActivity) mContext).hasInternetConnected()) {
            Map<String, String> paramQuXiaoPaiDui = new HashMap<>();
            paramQuXiaoPaiDui.put("cssqId", cssqId);
            paramQuXiaoPaiDui.put("tableId", "575");
            paramQuXiaoPaiDui.put("domId", "575_11913");
            paramQuXiaoPaiDui.put("stuId", LoginUtils.getLoginData(mContext).getLoginInfo().getUSERID());
            Log.e(TAG, "setQuxiaopaidui: " + paramQuXiaoPaiDui.toString());
            requestNet(urlNow, paramQuXiaoPaiDui, "1");

        } else {
            Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消预约
     */
    public void setQuxiaoyuyue(String urlNow, String cssId) {
        if (((BaseActivity) mContext).hasInternetConnected()) {

            Map<String, String> param = new HashMap<>();
            param.put("cssId", cssId);
            param.put("tableId", "108");
            param.put("domId", "108_11912");
            param.put("stuId", LoginUtils.getLoginData(mContext).getLoginInfo().getUSERID());
            Log.e(TAG, "setQuxiaoyuyue: " + param.toString());
            requestNet(urlNow, param, "0");

        } else {
            Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the parameters as a form and shows whatever text the server returns in a dialog; the
     * override here does nothing on error.
     */
    private void requestNet(final String urlNow, final Map<String, String> param, final String log) {
        OkHttpUtils
                .post()
                .params(param)
                .url(urlNow)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        commitAlert2(response, log, mContext);

                    }
                });
    }

    /**
     * Shows the server text unchanged under a fixed title; logType does not change the dialog.
     */
    private void commitAlert2(String message, final String logType, final Context mContext) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.EduAlertDialogStyle);
        alert.setTitle("温馨提示");
        alert.setMessage(message);
        //确定按钮
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }


    /**
     * 扫码签到接口
     */
    public void setSaoMaQianDao(String urlNow, final Context context
            , String mainId, String tableIdNow, String codeName, String domId) {

        if (((BaseActivity) context).hasInternetConnected()) {

            Map<String, String> paramQianDao = new HashMap<>();
            paramQianDao.put("mainId", mainId);
            paramQianDao.put("tableId", tableIdNow);
            paramQianDao.put("codeName", codeName);
            paramQianDao.put("domId", domId);

            Log.e(TAG, "setSaoMaQianDao: " + paramQianDao.toString());
            OkHttpUtils
                    .post()
                    .params(paramQianDao)
                    .url(urlNow)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                        }
                    });

        } else {
            Toast.makeText(context, "无网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows every visible button of a card in a bottom sheet popup. A tap runs to123Button for
     * that entry and then closes the popup. The activity window is dimmed while it is open and
     * restored on dismiss. Any exception while building it is swallowed, so nothing appears.
     */
    private void popButton(final List<Map<String, Object>> operaButtonNow, final List<Map<String, String>> item) {
        try {

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                // Acts as a toggle: a second tap on the "all" button while the popup shows closes
                // it and builds nothing.
                return;
            } else {
                View view = getLayoutInflaterFromAdapter(mContext).inflate(R.layout.activity_list_buttonlist, null);
                //获取控件
                ListView mListView = (ListView) view.findViewById(R.id.buttonList);


                //取消按钮--使用TextView代替：
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_dismiss);

                //取消按钮的单击事件
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                Log.e(TAG, "popButton: operaButtonNow " + operaButtonNow.size());
                // SimpleAdapter maps each button's "buttonName" onto the listItem text view, one
                // row per entry in operaButtonNow.
                SimpleAdapter adapter = new SimpleAdapter(mContext, operaButtonNow, R.layout.activity_list_buttonlist_item,
                        new String[]{"buttonName"}, new int[]{R.id.listItem});
                mListView.setAdapter(adapter);
                //点击事件
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // The position indexes the same list given to SimpleAdapter, so it selects
                        // the matching button map.
                        if (position >= 0) {

                            to123Button(operaButtonNow.get(position), item);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                        }
                    }
                });
                //1：绑定布局和窗口大小
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //2：设置背景
                ColorDrawable cd = new ColorDrawable(1);
                popupWindow.setBackgroundDrawable(cd);

                //添加弹出、弹入的动画
                popupWindow.setAnimationStyle(com.obvavio.expandtab.R.style.PopupWindowAnimation);
                //5：添加窗口背景渐变：
                final WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                // Alpha 0.7 on the whole activity window dims the content behind the popup; the
                // dismiss listener sets it back to 1.
                params.alpha = 0.7f;
                ((Activity) mContext).getWindow().setAttributes(params);

                //6:popupwindow消失时渐变
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(params);
                    }
                });
                //7:更新popupwindow
                popupWindow.update();
                //设置键盘弹出模式，这个模式是让listview不被挡
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                //8:响应点击事件
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Set to full width after construction so the popup spans the screen bottom,
                // whatever its wrap-content size was.
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                //9:点击外部popueWindow消失
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches outside the popup close it and are consumed, so they do not also
                        // reach the views underneath.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception _e) {
        }

    }

    /**
     * 直接操作提示
     */
    private void toDOperation(final String tableId, final String pageId, final String dataIds, final String directSetIds) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage(R.string.if_direct_operation);
        alert.setTitle(R.string.direct_operation);

        //确定按钮
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                directOper(tableId, pageId, dataIds, directSetIds);

            }
        });
        //取消按钮
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }


    /**
     * Posts the direct operation with the current session id; the host activity is finished only
     * when the server answers exactly 1.
     */
    private void directOper(String tableId, String pageId, String dataIds, String directSetIds) {
        String dataUrl = LoginUtils.getRootUrl(mContext) + "update_interfaceDicrectTrigger.do";
        Log.e("TAG", "获取dataUrl " + dataUrl);
        Map<String, String> delMapParamsTrue = new HashMap<>();
        delMapParamsTrue.put("tableId", tableId);
        delMapParamsTrue.put("pageId", pageId);
        delMapParamsTrue.put("dataIds", dataIds);
        delMapParamsTrue.put("directSetIds", directSetIds);
        delMapParamsTrue.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        Log.e("ListAdapter2Hps", "删除参数  " + delMapParamsTrue.toString());
        OkHttpUtils.post().params(delMapParamsTrue).url(dataUrl).build().execute(
                new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int i) {
                        Log.e("ListAdapter2Hps", "onError: Call  " + call + "  " + "id  " + i);
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e("ListAdapter2Hps", "onResponse:   " + "id  " + id);
                        Log.e("TAG", "删除返回数据" + response);

                        // Success only when the body is exactly 1. The host is then finished.
                        if ("1".equals(response)) {
                            //操作成功
                            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                            ((Activity) mContext).finish();
                        } else {
                            //操作失败
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 删除提示
     */
    private void toDelete(final Map<String, Object> operaButtonNows, final String tableId) {

        String pageIds = String.valueOf(operaButtonNows.get("startTurnPage"));
        String dataId = String.valueOf(operaButtonNows.get("dataId"));
        String buttonTypeName = String.valueOf(operaButtonNows.get("buttonType"));

        final Map<String, String> delMapParamsFinal = new HashMap<>();
        delMapParamsFinal.put("tableId", tableId);
        delMapParamsFinal.put("pageId", pageIds);
        delMapParamsFinal.put("delIds", dataId);
        delMapParamsFinal.put("buttonType", buttonTypeName);

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage(R.string.database_will_be_deleted);
        alert.setTitle(R.string.delete);

        //确定按钮
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteItems(delMapParamsFinal);
            }
        });
        //取消按钮
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }


    /**
     * Treats a response whose first character is 1 as success and opens ListActivity4. Any other
     * response is shown with an association hint appended, for example "0" followed by that hint.
     */
    private void deleteItems(Map<String, String> delMapParams) {
        String dataUrl = LoginUtils.getRootUrl(mContext) + "delete_interfaceDelete.do";
        Log.e("TAG", "获取dataUrl " + dataUrl);
        Log.e("ListAdapter2Hps", "删除参数  " + delMapParams.toString());
        OkHttpUtils.post().params(delMapParams).url(dataUrl).build().execute(
                new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e("ListAdapter2Hps", "onResponse:   " + "id  " + id);
                        Log.e("TAG", "删除返回数据" + response);

                        if (response.substring(0, 1).equals("1")) {
                            //删除成功后打开列表界面
                            Intent in = new Intent();
                            in.setClass(mContext, ListActivity4.class);
                            mContext.startActivity(in);
                        } else {
                            Toast.makeText(mContext, response + mContext.getString(R.string.please_check_table_association)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Returns the record list itself, so changes to it are seen by the card on its next bind.
     */
    private List<Map<String, String>> getData(int position) {
        return mDatas.get(position);
    }


    /**
     * Returns the live list the adapter displays; changing it without a notify call leaves the
     * views out of step.
     */
    public List<List<Map<String, String>>> getDatas() {
        return mDatas;
    }


    /**
     * 清空
     */
    public void clearData() {
        int removedCount = mDatas.size();
        mDatas.removeAll(mDatas);
        if (childTab != null && childTab.size() > 0) {
            childTab.clear();
        }
        if (operaButtonIn != null && operaButtonIn.size() > 0) {
            operaButtonIn.clear();
        }
        this.notifyItemRangeRemoved(0, removedCount);
    }

    /**
     * Delegates with position 0, which the four-argument version never reads.
     */
    public void addData(List<List<Map<String, String>>> datas,
                        List<Map<String, Object>> childTab,
                        List<Map<String, Object>> operaButtonIn) {
        addData(0, datas, childTab, operaButtonIn);
    }

    /**
     * Replaces the tab and button templates even when datas is null or empty, so cards bound later
     * use the new ones.
     */
    public void addData(int position, List<List<Map<String, String>>> datas, List<Map<String, Object>> childTab,
                        List<Map<String, Object>> operaButtonIn) {
        this.childTab = childTab;
        this.operaButtonIn = operaButtonIn;
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            // Rows are always appended at the end and announced as inserted there. With 10 rows
            // already present and 5 added, rows 10 to 14 are inserted.
            this.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
        }
    }


    /**
     * With 0 records the count is 1 for the placeholder; with 5 records it is 6, the sixth being
     * the footer.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() > 0 ? mDatas.size() + 1 : 1; //注意后面的+1，目的是空出最后一个item的位置，便于放FootView
    }

    /**
     * Sends the record stored in the view's tag as JSON; before the first bind the tag is null and
     * the JSON text is "null".
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));

        }
    }


    /**
     * Holds the footer's progress bar, text and container, which onBindViewHolder sets from
     * load_more_status.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar pb;
        private TextView tv_foot;
        private LinearLayout ll_footer;

        FootViewHolder(View view) {
            super(view);
            pb = (ProgressBar) view.findViewById(R.id.pb);
            tv_foot = (TextView) view.findViewById(R.id.tv_foot);
            ll_footer = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }


    /**
     * Uses the text already set on the view, so callTo must run after setText. The dial intent
     * carries that text as captured at bind time.
     */
    private void callTo(final TextView phonenumber) {

        if (null != phonenumber) {


            final String phone1 = phonenumber.getText().toString();
            if (isMobile(phone1)) {
                phonenumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                phonenumber.getPaint().setAntiAlias(true);//抗锯齿
                phonenumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1));
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Requires the whole string to be a 1 followed by 10 to 20 digits: "1" plus ten zeros matches,
     * while "12345" and empty or null text do not.
     */
    private boolean isMobile(String mobiles) {

        if (!TextUtils.isEmpty(mobiles)) {
            //以1开头，后面跟10到20位数字
            String telRegex = "[1]\\d{10,20}";
            return mobiles.matches(telRegex);

        }

        return false;
    }


    /**
     * Always reports false; nothing in this adapter changes that.
     */
    public boolean isToItem() {
        return false;
    }
}
