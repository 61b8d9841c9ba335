package com.dorrevia.kehuhua.adcustom;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.hampson.activity.ListFragmentHps;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The records of one menu page (extra "itemData": JSON map with tableId, pageId and menuName),
 * listed by a ListFragmentHps. The page's own buttons ("添加") open from the toolbar's right
 * button, which the fragment shows when it has some. Started without itemData, as the lists do
 * after deleting a row, it only makes the open lists reload and closes again.
 */
public class ListActivity4 extends BaseActivity {

    private static final String TAG = "ListActivity4";
    /** The action on which the list fragments reload from their first page. */
    private static final String CRUD_ACTION = "com.dorrevia.kehuhua.fragments.CRUD";

    public CommonToolbar mToolbar;
    private PopupWindow toolListPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("itemData") == null) {
            // A row was deleted in a list below: that list reloads instead of a second, empty one
            // opening over it.
            sendBroadcast(new Intent(CRUD_ACTION));
            sendBroadcast(new Intent(ListActivity5.CRUD_action));
            finish();
            return;
        }
        setContentView(R.layout.activity_list4);
        initView();
    }

    @Override
    public void initView() {
        mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        try {
            mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mToolbar.setLeftButtonOnClickListener(v -> finish());
        mToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.mipmap.often_more));
        // Shown by the fragment once it knows the page's buttons.
        mToolbar.hideRightImageButton();

        Map<String, Object> itemMap = new HashMap<>();
        try {
            itemMap = JSON.parseObject(getIntent().getStringExtra("itemData"), new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.setTitle(Utils.stringNotNull(itemMap.get("menuName"), ""));

        // A fragment restored with the activity is already in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.list4_fragment) == null) {
            Map<String, String> listFragmentData = new HashMap<>();
            listFragmentData.put("tableId", Utils.stringNotNull(itemMap.get("tableId"), ""));
            listFragmentData.put("pageId", Utils.stringNotNull(itemMap.get("pageId"), ""));
            Log.e(TAG, "initView: listFragmentData " + listFragmentData);
            Bundle arguments = new Bundle();
            arguments.putString("listFragmentData", JSON.toJSONString(listFragmentData));
            ListFragmentHps listFragment = new ListFragmentHps();
            listFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.list4_fragment, listFragment).commit();
        }
    }

    /**
     * Opens (or, when open, closes) the bottom list of the page's buttons.
     */
    public void buttonList(final List<Map<String, Object>> buttonSet) {
        if (toolListPop != null && toolListPop.isShowing()) {
            toolListPop.dismiss();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_list_buttonlist, null);
        ListView listView = (ListView) view.findViewById(R.id.buttonList);
        TextView tvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        tvDismiss.setOnClickListener(v -> toolListPop.dismiss());
        listView.setAdapter(new SimpleAdapter(this, buttonSet, R.layout.activity_list_buttonlist_item,
                new String[]{"buttonName"}, new int[]{R.id.listItem}));
        listView.setOnItemClickListener((parent, item, position, id) -> {
            toPage(buttonSet.get(position));
            toolListPop.dismiss();
        });

        toolListPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        toolListPop.setAnimationStyle(R.style.PopupWindowAnimation);
        toolListPop.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        toolListPop.setOnDismissListener(() -> backgroundAlpha(1f));
        View anchor = findViewById(R.id.list4_fragment);
        toolListPop.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.7f);
    }

    /**
     * A page button: buttonType 0 opens the form that adds a record. The list reloads on the
     * form's CRUD broadcast.
     */
    private void toPage(Map<String, Object> button) {
        String buttonType = String.valueOf(button.get("buttonType"));
        Log.e(TAG, "toPage: buttonType " + buttonType);
        if (buttonType.equals("0")) {
            Intent intent = new Intent(this, OperateDataActivity2.class);
            intent.putExtra("itemSet", JSON.toJSONString(button));
            startActivity(intent);
        }
    }

    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
