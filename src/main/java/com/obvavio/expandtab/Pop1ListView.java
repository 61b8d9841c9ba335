/*
 * A relative layout that inflates a one-level pop-up list, sizes it to half the screen height
 * minus 80 pixels, and fills it with KeyValueBean rows through a PopViewAdapter. A tap on a row,
 * when a listener is set, calls onExpandPopView on the owning ExpandPopTabView, puts the row's
 * value on that view's toggle button, then passes the row's key, value, id and num to the
 * listener. setCallBackAndData or setOnSelectListener must run before any tap, because
 * onSelectItemExandPopView uses mExpandPopTabView directly.
 */
package com.obvavio.expandtab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public class Pop1ListView extends RelativeLayout {

    private static final String TAG = "ContentValues";

    private ListView mListView;
    private PopViewAdapter mAdapter;
    private OnSelectListener mOnSelectListener;

    private ExpandPopTabView mExpandPopTabView;


    public Pop1ListView(Context context) {
        super(context);
        init(context);
    }

    public Pop1ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Pop1ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores both references; the tab view is the one onSelectItemExandPopView updates on each
     * tap.
     */
    public void setOnSelectListener(ExpandPopTabView expandPopTabView,OnSelectListener pOnSelectListener) {
        mOnSelectListener = pOnSelectListener;
        mExpandPopTabView = expandPopTabView;
    }

    /**
     * Redraws the rows after the list handed to the adapter has been changed in place.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.expand_tab_popview1_layout, this, true);
        setBackgroundResource(R.color.white);
        // The context must be an Activity, since it is cast to reach the window manager; the
        // display height is in pixels.
        WindowManager manager = ( (Activity) context ).getWindowManager();
        int tag_height=manager.getDefaultDisplay().getHeight();

        Log.e(TAG, "init: height_"+tag_height);
        mListView = (ListView) findViewById(android.R.id.list);
        View emptyView = findViewById(android.R.id.empty);

        ViewGroup.LayoutParams params = mListView.getLayoutParams();

        // 列表高度为屏幕高度的一半减80
        params.height=(int)((tag_height)*0.5)-80;

        mListView.setLayoutParams(params);

        // The list shows this view instead of rows while the adapter holds no items.
        mListView.setEmptyView(emptyView);


        mAdapter = new PopViewAdapter(context);


        mAdapter.setTextSize(14);
        mAdapter.setSelectorResId(R.drawable.expand_tab_popview1_select_d, R.drawable.expand_tab_popview1_select_b);


        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(PopViewAdapter pPopViewAdapter, int pPosition) {

                // Without a listener, a tap does nothing here: the tab view is not updated and no
                // values are passed on.
                if (mOnSelectListener != null) {
                    KeyValueBean keyValueBean=(KeyValueBean)pPopViewAdapter.getItem(pPosition);
                    Log.e(TAG, "onItemClick: position "+pPosition);
                    String  showValue = keyValueBean.getValue();
                    Log.e(TAG, "onItemClick: showValue"+showValue);
                    // The tab view is updated before the listener runs, so the listener already
                    // sees the new button text.
                    onSelectItemExandPopView(showValue);

                    mOnSelectListener.getValue(keyValueBean.getKey(),showValue,keyValueBean.getId(),keyValueBean.getNum());
                }

            }
        });

    }

    public void onSelectItemExandPopView(String showValue){
        mExpandPopTabView.onExpandPopView();
        Log.e(TAG, "onSelectItemExandPopView: showValue ");
        mExpandPopTabView.setToggleButtonText(showValue);

    }

    //默认选中值
    private String mDefaultParentText = null;

    //默认选中值
    private String mDefaultParentkey = null;

    //默认选中项
    private int mDefaultIndex = 0;

    /**
     * 选中某一个分类
     *
     * @param pDefaultValue
     */
    public void setDefaultSelectByValue(String pDefaultValue) {

        mDefaultParentText = pDefaultValue;

    }

    /**
     * 根据索引选中
     *
     * @param position
     */
    public void setDefaultSelectByIndex(int position) {


        // Only setCallBackAndData reads this index, so set it before calling that method.
        mDefaultIndex = position;


    }

    /**
     * 根据key选中
     *
     * @param pKey
     */
    public void setDefaultSelectByKey(String pKey) {


        mDefaultParentkey = pKey;


    }

    public void setAdapterData(List<KeyValueBean> pListP) {
        mAdapter.setList(pListP);
    }

    public void setCallBackAndData(List<KeyValueBean> pListp, ExpandPopTabView expandPopTabView, OnSelectListener pOnSelectListener) {

        // The row at mDefaultIndex becomes the selector text; with the default index 0 and rows
        // [A, B], the text is A. An empty list gets a fixed placeholder text instead.
        if (pListp.size() > 0) {
            mAdapter.setSelectorText(pListp.get(mDefaultIndex).getValue());
        } else {
            mAdapter.setSelectorText("班型选择");
        }
        mAdapter.setList(pListp);
        mOnSelectListener = pOnSelectListener;
        mExpandPopTabView = expandPopTabView;
    }

    /**
     * Gets the tapped row's key, display text, id and num, in that order.
     */
    public interface OnSelectListener {
        public void getValue(String key, String showText,String mid,String num);

    }

}
