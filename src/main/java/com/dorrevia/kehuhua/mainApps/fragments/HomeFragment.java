/*
 * Builds the home screen: a grid of menu entries and a grid of dashboard tiles, both filled from
 * the login data held by LoginUtils. onCreateView binds the views, then initView loads each list
 * into a field and attaches an adapter that keeps a reference to that same list. Later reloads
 * therefore clear and refill the lists in place and only need notifyDataSetChanged.
 * Pull-to-refresh logs in again on a worker thread and, on success, posts runnableUi through the
 * main-thread handler to reload both lists. Taps open a submenu dialog, a fixed activity, a web
 * page or the generic list screen.
 */
package com.dorrevia.kehuhua.mainApps.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrevia.kehuhua.adcustom.ListActivity4;
import com.dorrevia.kehuhua.bean.LoginError1;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.activity.ZuoYeImageGridView;
import com.dorrevia.kehuhua.mainApps.activity.CourseMainActivity;
import com.dorrevia.kehuhua.mainApps.stuJingCai.TianJiaKeChengActivity;
import com.dorrevia.kehuhua.mainApps.teachLangge.AddStuActivity;
import com.dorrevia.kehuhua.mainApps.teachLangge.ChaChongActivity;
import com.dorrevia.kehuhua.mainApps.views.CnToolbarShangYuanStu;
import com.dorrevia.kehuhua.mainApps.views.KanBanGridView;
import com.dorrevia.kehuhua.utils.DataProcess;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.webView.WebViewActivity;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @Description :首页
 */

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    /**
     * The three view fields are set by the generated binding when ButterKnife.bind runs in
     * onCreateView, and they are null before that.
     */
    @BindView(R.id.gridView)
    ZuoYeImageGridView gridView;

    @BindView(R.id.home_grid)
    KanBanGridView kanBanGridView;

    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;

    public String menuStr;
    /**
     * Each adapter is built once around menuListMap or kanBanListMap, so the reload methods must
     * change these list objects rather than replace them, or the adapters would keep showing the
     * old data.
     */
    private SimpleAdapter menuAdapter = null;
    private KanBanAdapter mKanBanAdapter = null;
    private List<Map<String, Object>> menuListMap = null;
    private List<Map<String, Object>> kanBanListMap = null;
    public String arrStr;
    public String stuUrl;
    /**
     * The handler is created in initView on the thread running onCreateView, which is the main
     * thread, so runnables posted from the login thread run on the UI thread.
     */
    private Handler handler = null;

    /**
     * getKanBanData picks imgs2[i % 4], so only the first four icons are cycled: the tile at i = 5
     * gets k2.
     */
    private int[] imgs2 = {R.mipmap.k1, R.mipmap.k2, R.mipmap.k3, R.mipmap.k4, R.mipmap.k5, R.mipmap.k6, R.mipmap.k7, R.mipmap.k8, R.mipmap.k9,
            R.mipmap.k10, R.mipmap.k11, R.mipmap.k12, R.mipmap.k13, R.mipmap.k14, R.mipmap.k15, R.mipmap.k16, R.mipmap.k17, R.mipmap.k18, R.mipmap.k19, R.mipmap.k20};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_main, container, false);
        // Binding must happen before initView, which uses the bound grids and scroll view.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        // The handler and both lists must exist before the loaders below run and before a refresh
        // can call postLogin.
        handler = new Handler();
        menuListMap = new ArrayList<>();
        kanBanListMap = new ArrayList<>();
        pullRefreshScrollview.setOnRefreshListener(pullToRefreshBase -> {
            //获取最新的菜单 和 看板数据
            postLogin();
        });
        //菜单数据
        getMenuData();
        // getMenuData fills menuListMap first, so the adapter created here starts with content.
        setMenuList();
        //看板数据
        getKanBanData();
        setKanBanList();

    }

    public void getMenuData() {
        // Only a non-empty result replaces the current entries, so an empty or null menu from the
        // latest login leaves the previous menu showing.
        List<Map<String, Object>> menuList = DataProcess.toStuParentList(LoginUtils.getLoginData(Objects.requireNonNull(getActivity())).getMenuList());
            if (menuList != null && menuList.size() > 0) {
            menuListMap.clear();
            menuListMap.addAll(menuList);
        }
    }

    public void setMenuList() {

        // SimpleAdapter maps each entry's "image" and "menuName" values to the item's icon and
        // label views.
        menuAdapter = new SimpleAdapter(getActivity(), menuListMap, R.layout.fragment_study_gridview_item,
                new String[]{"image", "menuName"},
                new int[]{
                        R.id.itemImage, R.id.itemName});
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setAdapter(menuAdapter);
        //gridview条目点击事件
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes menuListMap directly, which is the same list the adapter shows.
            toShowSecondMenuOrOneList(menuListMap.get(position));
        });
    }

    /**
     * 处理看板数据
     */
    public void getKanBanData() {
        List<Map<String, Object>> maps = new ArrayList<>();
        // Each role-follow entry becomes one tile map, and the keys written here are the ones read
        // by the click handler in setKanBanList and by KanBanAdapter.getView.
        List<Map<String, String>> roleFollowList = LoginUtils.getLoginData(Objects.requireNonNull(getActivity())).getRoleFollowList();
        for (int i = 0; i < roleFollowList.size(); i++) {
            Map<String, Object> mapItem = new HashMap<>();
            String cnName = String.valueOf(roleFollowList.get(i).get("cnName"));
            // 加入数组
            mapItem.put("ctType", "3");
            mapItem.put("cnName", cnName);
            mapItem.put("image", imgs2[i % 4]);
            // For example, homeSetId "12" and index "3" give "12_3", which is copied into
            // Constant.stu_homeSetId when the tile is tapped.
            mapItem.put("SourceDataId", roleFollowList.get(i).get("homeSetId") + "_" + roleFollowList.get(i).get("index"));

            //数据穿透后的板块id
            mapItem.put("penetratePageId", roleFollowList.get(i).get("phonePageId"));
            //表id
            mapItem.put("tableId", roleFollowList.get(i).get("tableId"));
            // valueMap holds a JSON array of string maps, and only the "name" of the first map is
            // used, as the tile's count.
            List<Map<String, String>> mapList = JSON.parseObject(roleFollowList.get(i).get("valueMap"), new TypeReference<List<Map<String, String>>>() {
            });
            // This stays "0" when the array or its first map is empty; if that map has no "name"
            // key, the stored text becomes "null".
            String titleInfo = "0";
            if (mapList.size() > 0 && mapList.get(0) != null && mapList.get(0).size() > 0) {
                titleInfo = String.valueOf(mapList.get(0).get("name"));
            }
            mapItem.put("name", titleInfo);
            maps.add(mapItem);
        }
        // Unlike getMenuData, this always replaces the list, so an empty role-follow list clears
        // every tile.
        kanBanListMap.clear();
        kanBanListMap.addAll(maps);
    }

    /**
     * 创建看板列表
     */
    public void setKanBanList() {
        mKanBanAdapter = new KanBanAdapter(getActivity(), kanBanListMap);

        kanBanGridView.setAdapter(mKanBanAdapter);

        kanBanGridView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, Object> selectItem = new HashMap<>();
            // The payload for ListActivity4 comes from the tapped tile: its tableId, its
            // drill-down page id as pageId, and its tile name as menuName.
            selectItem.put("tableId", String.valueOf(mKanBanAdapter.getItem(position).get("tableId")));
            selectItem.put("pageId", String.valueOf(mKanBanAdapter.getItem(position).get("penetratePageId")));
            selectItem.put("menuName", String.valueOf(mKanBanAdapter.getItem(position).get("cnName")));

            // These static values are set before the activity starts; stu_index is always "3" here
            // because every tile gets ctType "3".
            Constant.stu_index = String.valueOf(mKanBanAdapter.getItem(position).get("ctType"));
            Constant.stu_homeSetId = String.valueOf(mKanBanAdapter.getItem(position).get("SourceDataId"));

            try {
                Log.e(TAG, "setKanBanList: 看板数据 itemData " + selectItem.toString());
                Intent intent = new Intent();
                intent.setClass(Objects.requireNonNull(getActivity()), ListActivity4.class);
                // The selection is passed as a JSON string under "itemData", and any exception
                // while starting the activity is only logged.
                intent.putExtra("itemData", JSON.toJSONString(selectItem));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //重新登录获取最新数据
    private void postLogin() {
        // Logging in needs network I/O, so it runs on a new thread instead of the UI thread.
        new Thread(() -> {
            // Looper.prepare() lets Toast.makeText run on this worker thread. Looper.loop() then
            // keeps the thread processing its queue so the toast can be shown, until the quit
            // posted below ends the loop and the thread.
            Looper.prepare();
            try {
                // A true result from toLogin schedules runnableUi on the main handler; a false
                // result or an IOException shows a failure toast from this thread instead.
                LoginError1 loginData = LoginUtils.getLoginData(Objects.requireNonNull(getActivity()));
                boolean login = LoginUtils.toLogin(loginData.getLoginInfo().getLoginName(), loginData.getLoginInfo().getPwd(), getActivity());
                if (login) {
                    handler.post(runnableUi);
                } else {
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
            // Long enough for this thread's toasts to show and hide (a long toast lasts 3.5 s).
            new Handler().postDelayed(Looper.myLooper()::quit, 5000);
            Looper.loop();
        }).start();
        // This runs right after the thread starts, so the pull indicator closes without waiting
        // for the login, and new data appears later when runnableUi runs.
        pullRefreshScrollview.onRefreshComplete();
    }

    //更新ui
    Runnable runnableUi = () -> {
        //菜单 看板 数据获取
        getMenuData();
        getKanBanData();
        menuAdapter.notifyDataSetChanged();
        mKanBanAdapter.notifyDataSetChanged();
    };

    @Override
    public void onResume() {
        // Refreshes the toolbar's message badge each time the fragment comes back to the
        // foreground.
        super.onResume();
        //获取消息条数
        setRightMsgView(getActivity());
    }

    public void setRightMsgView(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE);
        // The key joins the root project id and the login name, so "p1" and "user1" give
        // "badgeCount_p1_user1"; a missing key yields 0.
        int msgNum = sp.getInt("badgeCount_" + LoginUtils.getRootProid(Objects.requireNonNull(getActivity())) + "_" + LoginUtils.getLoginData(getActivity()).getLoginInfo().getLoginName(), 0);
        CnToolbarShangYuanStu.setRightMsgView(msgNum, context);
    }

    /**
     * 主页菜单中跳转  判断是否有二级菜单
     */
    private void toShowSecondMenuOrOneList(Map<String, Object> mapObj) {
        // A non-blank "meunColl" value holds the submenu as a JSON array of menu maps; without
        // one, the entry is opened directly.
        if (!Utils.stringIsNull(mapObj.get("meunColl"))) {
            //有二级菜单 展示二级菜单
            List<Map<String, Object>> listSecond = JSON.parseObject(String.valueOf(mapObj.get("meunColl")), new TypeReference<List<Map<String, Object>>>() {
            });
            // The menu name becomes the dialog title, with a fixed fallback title when the name is
            // missing.
            showScondMenuDialog(Utils.stringNotNull(mapObj.get("menuName"), "请选择"), listSecond);
        } else {
            //无二级菜单 本地消息功能列表跳转或者跳网页
            toSingleList(mapObj);
        }
    }

    /**
     * 弹出自定义二级菜单
     */
    public void showScondMenuDialog(String topTitleStr, List<Map<String, Object>> secondMenuList) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_sel_erji_caidan, null);
        view.getId();
        ZuoYeImageGridView popGridView = (ZuoYeImageGridView) view.findViewById(R.id.pop_sel_erji_caidan);
        TextView popTitleTv = view.findViewById(R.id.pop_title_name);
        //标题
        popTitleTv.setText(topTitleStr);
        popGridView.setCacheColorHint(0);
        // Submenu entries use the same "image" and "menuName" keys as the main grid.
        SimpleAdapter adapter2 = new SimpleAdapter(getActivity(), secondMenuList, R.layout.fragment_home_sel_erji_caidan_item,
                new String[]{"image", "menuName"},
                new int[]{
                        R.id.stu_head_sel_item, R.id.stu_sel_list_item_tv});

        popGridView.setAdapter(adapter2);
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.setContentView(view);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        popGridView.setOnItemClickListener((parent, view1, position, id) -> {
            // Tapping a submenu entry routes it through toSingleList, and the dialog is not
            // dismissed here.
            toSingleList(secondMenuList.get(position));
        });
        dialog.show();
        // The width is applied after show() and is 75% of the screen width, so 1080 px gives 810
        // px.
        int wdt = getActivity().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //窗口的宽度
        params.width = (int) (0.75 * wdt);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 单个列表跳转
     */
    private void toSingleList(Map<String, Object> mapmenu) {
        // The whole menu map is serialised once, for use by the generic list screen.
        String itemData = JSONArray.toJSONString(mapmenu);
        String menuName = "";
        Log.e(TAG, "toSingleList: 跳转到列表的数据 " + itemData);
        Intent intent = new Intent();
        menuName = Utils.stringNotNull(mapmenu.get("menuName"), "");
        // With no "menuPageUrl", the entry opens a native screen chosen by its menu name; with
        // one, it opens that address in WebViewActivity.
        if (mapmenu.get("menuPageUrl") == null) {
            // ChaChongActivity is reached only in the build whose stu_provider string matches this
            // provider name. Other names are checked against the fixed screens below, and anything
            // unmatched goes to ListActivity4 with itemData.
            if (getString(R.string.stu_provider).equals("com.dorrevia.version.langge.fileProvider") && menuName.equals("学员查重")) {
                //学员查重
                Intent intent1 = new Intent();
                intent1.setClass(Objects.requireNonNull(getActivity()), ChaChongActivity.class);
                intent1.putExtra("itemData", JSON.toJSONString(mapmenu));
                startActivity(intent1);
            } else if (menuName.equals("约课")) {
                intent.setClass(Objects.requireNonNull(getActivity()), TianJiaKeChengActivity.class);
                startActivity(intent);
            } else if (menuName.equals("添加学员")) {
                intent.setClass(Objects.requireNonNull(getActivity()), AddStuActivity.class);
                startActivity(intent);
            } else if (menuName.equals("课表")) {
                intent.setClass(Objects.requireNonNull(getActivity()), CourseMainActivity.class);
                startActivity(intent);
            } else {
                //跳转到指定页面进行获取数据
                intent.setClass(Objects.requireNonNull(getActivity()), ListActivity4.class);
                intent.putExtra("itemData", itemData);
                getActivity().startActivity(intent);
            }
        } else {
            //有链接地址
            intent.setClass(Objects.requireNonNull(getActivity()), WebViewActivity.class);
            intent.putExtra("url", String.valueOf(mapmenu.get("menuPageUrl")));
            getActivity().startActivity(intent);
        }

    }

    /**
     * Adapter for the dashboard tiles over the shared kanBanListMap. It reads each tile's "cnName"
     * as the label and "name" as the count.
     */
    public class KanBanAdapter extends BaseAdapter {

        private Context mContext;
        private List<Map<String, Object>> mList;

        KanBanAdapter(Context context, List<Map<String, Object>> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so an id can point to a different tile after a reload.
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so no view is
            // reused between positions.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_stu_study_item_main, null);
            TextView tvName = convertView.findViewById(R.id.kan_ban_name);
            TextView tvNumber = convertView.findViewById(R.id.kan_ban_num);
            Map<String, Object> stringObjectMap = mList.get(position);
            //名称
            tvName.setText(Utils.stringNotNull(stringObjectMap.get("cnName"), ""));
            //右上角数量
            int num = Utils.string2Number(String.valueOf(stringObjectMap.get("name")));
            // The badge appears only for a converted count above zero, so 7 shows "7", while 0 or
            // less hides the badge and removes its space (GONE).
            if (num > 0) {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(num + "");
            } else {
                tvNumber.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
