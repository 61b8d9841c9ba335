/*
 * Shows a single-table list screen: it reads a JSON map from the launching intent, titles the
 * toolbar from it, and hosts one list fragment built from the map's table and page ids. A bottom
 * pop-up of action buttons can be toggled through buttonList, which fills it from a list of maps
 * and hands the chosen row to toPage. toPage opens the add-data screen when the button type is 0.
 * The pop-up is kept in toolListPop, shared by the toggle, its listeners and the dismiss handler,
 * and the window is dimmed while it shows.
 */
package com.dorrevia.kehuhua.adcustom;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.fragments.ListFragment_single_child;
import com.dorrevia.kehuhua.widget.CommonToolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单表模块
 */
public class ListActivity_SingChild extends BaseActivity {

    private static final String TAG = "ListActivity4";

    /**
     * Holds the parsed intent data, read by both getIntentData and initViewPager; it stays an
     * empty map if parsing throws.
     */
    private Map<String, Object> itemMap; //点击启动传过来的map
    /**
     * Set only in initPopWindowDropdown, so it is null until the first pop-up has been shown.
     */
    private PopupWindow toolListPop;
    public CommonToolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initView, because both look up views
        // in it.
        setContentView(R.layout.activity_list_avtivity_single_child);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        Log.e(TAG, "进入Tab");
        initView();
    }

    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        try {
            // If the colour resource is not found, the error is only printed and the toolbar keeps
            // its default background.
            mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setRightButtonIcon(getResources().getDrawable(R.mipmap.often_more));


        // Must run before initViewPager, which reads itemMap, and after mToolbar is assigned,
        // since it sets the title.
        getIntentData();//接收Intent中map
        initViewPager();

    }

    /**
     * 接收intent
     */
    private void getIntentData() {
        itemMap = new HashMap<>();
        String itemData = getIntent().getStringExtra("itemData");
        try {
            itemMap = JSON.parseObject(itemData, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "menuName" key gives null, which String.valueOf turns into the text "null" for
        // the title.
        String menuName = String.valueOf(itemMap.get("menuName"));
        mToolbar.setTitle(menuName);
        Log.e(TAG, "tab中获取完传递数据");
    }

    private void initViewPager() {
        //获取tabId等数据,表主id,pageId
        String tableId = itemMap.get("tableId") + "";
        String pageId = itemMap.get("pageId") + "";
        String mainTableId = itemMap.get("mainTableId") + "";
        String mainPageId = itemMap.get("mainPageId") + "";
        String mainId = itemMap.get("mainId") + "";
        Map<String, Object> map = new HashMap<>();
        map.put("tableId", tableId);
        map.put("pageId", pageId);

        map.put("mainTableId", mainTableId);
        map.put("mainPageId", mainPageId);
        map.put("mainId", mainId);

        // Every list opened here passes "-1" under the time key.
        map.put(Constant.timeName, "-1");
        String listFragmentData = JSON.toJSONString(map);
        Bundle bundle = new Bundle();
        bundle.putString("listFragmentData", listFragmentData);
        Fragment listFragment = new ListFragment_single_child();
        listFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace rather than add, so the container holds only this one fragment.
        fragmentTransaction.replace(R.id.single_child_fragment, listFragment);
        fragmentTransaction.commit();
    }

    public void buttonList(final List<Map<String, Object>> buttonSet) {
        try {
            // Acts as a toggle: a call while the pop-up shows only closes it; otherwise a fresh
            // view and pop-up are built each time.
            if (toolListPop != null && toolListPop.isShowing()) {
                toolListPop.dismiss();
            } else {
                View buttonListView = getLayoutInflater().inflate(
                        R.layout.activity_list_buttonlist, null);
                ListView listView = (ListView) buttonListView
                        .findViewById(R.id.buttonList);
                TextView tv_dismiss = (TextView) buttonListView.findViewById(R.id.tv_dismiss);
                tv_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolListPop.dismiss();
                    }
                });

                // Each map in buttonSet becomes one row, with its "buttonName" value shown in the
                // listItem text view.
                SimpleAdapter adapter = new SimpleAdapter(ListActivity_SingChild.this,
                        buttonSet, R.layout.activity_list_buttonlist_item,
                        new String[]{"buttonName"}, new int[]{R.id.listItem});
                // 添加并且显示
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The pop-up is closed after toPage, so it stays open only if toPage
                        // throws.
                        toPage(position, buttonSet);
                        if (toolListPop != null && toolListPop.isShowing()) {
                            toolListPop.dismiss();
                        }

                    }
                });

                initPopWindowDropdown(buttonListView);
            }
        } catch (Exception e) {
            Toast.makeText(this, "无按钮数据", Toast.LENGTH_SHORT).show();
        }
    }

    public void toPage(int position, final List<Map<String, Object>> buttonSet) {
        // 获取按钮类型，0为跳转添加数据页面
        int buttonType = (Integer) buttonSet.get(position).get("buttonType");
        Map<String, Object> buttonSetItem = buttonSet.get(position);
        Log.e(TAG, "toPage: buttonType " + buttonType);
        Log.e("buttonSetItem=", JSON.toJSONString(buttonSetItem));
        // Request code 5 identifies this launch when a result comes back.
        int listActivity_result = 5;
        // Only type 0 leads anywhere; rows of any other type are logged and nothing else happens.
        if (buttonType == 0) { //添加
            Intent addDataIntent = new Intent(ListActivity_SingChild.this,
                    OperateDataActivity2.class);
            // The whole button map goes to the next screen as a JSON string under "itemSet".
            addDataIntent.putExtra("itemSet", JSON.toJSONString(buttonSetItem));
            startActivityForResult(addDataIntent, listActivity_result);

        }

    }


    public void initPopWindowDropdown(View view) {
        // 宽度占满全屏，高度自适应内容
        toolListPop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        toolListPop.setAnimationStyle(R.style.PopupWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // 设置弹出窗体的背景
        toolListPop.setBackgroundDrawable(dw);


        // 显示popupWindow
        int x = 0, y = 0;
        // Anchored to the decor view, with gravity bottom and centre and zero offsets, so it sits
        // at the bottom edge of the screen.
        toolListPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER, x, y);


        // Dims the whole window to 70% opacity; the dismiss listener below sets it back to fully
        // opaque.
        backgroundAlpha(0.7f);
        toolListPop.setOnDismissListener(new popupDismissListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so the views inside the pop-up
                // still handle it.
                return false;
            }

        });
    }

    /**
     * 从PopupWindow返回是响应事件
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes the 0.7 dimming set when the pop-up was shown.
            backgroundAlpha(1f);
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The attributes must be written back with setAttributes for the new alpha to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
