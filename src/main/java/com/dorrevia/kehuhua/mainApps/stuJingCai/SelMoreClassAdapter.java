/*
 * Backs an AdapterView list of checkable rows: each row is a map whose "CHANPINMINGCHENG" value is
 * shown as text and whose "isCheck" value seeds the checkbox. The constructor copies every row's
 * "isCheck" into a static index-to-Boolean map, addData extends that map for appended rows, and
 * getView reads it to draw each box. Clicks update both the map and the row's own "isCheck" entry,
 * toggling one row in multi mode or leaving at most one row checked in single mode. Because the
 * map is static, each new adapter replaces it, so getIsSelected returns the state of the most
 * recently built adapter.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelMoreClassAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the click handlers, clearData and addData change the caller's list and
     * its row maps directly.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Compared only with "true" and "false"; any other value leaves checkbox clicks with no effect
     * on the stored state.
     */
    private String mIsMulti;
    private Context mContext;
    private static final String TAG = "SelMoreClassAdapter";
/**
 * ⽤来存储CheckBox选中的状态,泛型中的Integer为下标,Boolean为选中状态
 */
	private static HashMap<Integer, Boolean> isSelected;
/**
 * 构造函数,初始化变量
 *
 * @param mContext
 */

    public SelMoreClassAdapter(Context mContext, List<Map<String, Object>> list, String multi) {

        this.mContext = mContext;
        this.mListData = list;
        this.mIsMulti = multi;
        //初始化布局加载器
        this.mInflater = LayoutInflater.from(mContext);
        //初始化布尔集合
        isSelected = new HashMap<>();
        initDate();
    }
    /**
     * 初始化isSelected的数据
     */

    private void initDate() {
        Log.e(TAG, "initDate: initDate " + mListData.toString());
        Log.e(TAG, "initDate: initDate " + mListData.size());
        // Boolean.valueOf(String) gives true only for the text "true" in any case, so a Boolean
        // true or "TRUE" gives true, while a missing key, which String.valueOf turns into "null",
        // gives false.
        for (int i = 0; i < mListData.size(); i++) {
            Map<String, Object> map = mListData.get(i);
            getIsSelected().put(i, Boolean.valueOf(String.valueOf(map.get("isCheck"))));
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SelMoreClassAdapter.isSelected = isSelected;
    }


    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return mListData.get(position);
    }

    public List<Map<String, Object>> getAllData() {
        return mListData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each row gets its
        // own listener bound to this position.
        View view = null;
        final Map<String, Object> infoSc = mListData.get(position);
        //在窗口上绘制控件
        view = mInflater.inflate(R.layout.activity_multi_value_item, null);
        TextView tv = view.findViewById(R.id.multi_item_text);
        CheckBox cb = view.findViewById(R.id.multi_item_cb);
        // In multi mode no redraw is requested: the CheckBox has already flipped itself on click,
        // and the stored state is flipped to match it.
        cb.setOnClickListener(v -> {
//多选
            if (mIsMulti.equals("true")) {
//取被点击条目原始的选中状态,是checkbox在点击前的状态,并没有修改过
                if (isSelected.get(position)) {
                    isSelected.put(position, false);//保存新的状态到HashMap中
                    setIsSelected(isSelected);
                    mListData.get(position).put("isCheck", isSelected.get(position));
                } else {
                    isSelected.put(position, true);//保存新的状态到HashMap中
                    setIsSelected(isSelected);
                    mListData.get(position).put("isCheck", isSelected.get(position));
                }
            } else if (mIsMulti.equals("false")) {
//单选
                boolean checked = !isSelected.get(position);
                for (Integer key : isSelected.keySet()) {
                    isSelected.put(key, false);
                }
                isSelected.put(position, checked);
                // Redraws all rows so the previously checked box is unchecked; the loop below then
                // rewrites isCheck so that only the clicked row can be true.
                notifyDataSetChanged();
                for (int i = 0; i < mListData.size(); i++) {
                    mListData.get(i).put("isCheck", false);
                }
                if (checked) {
                    mListData.get(position).put("isCheck", isSelected.get(position));
                }
                Log.e("TAG", "适配器单选" + mListData.get(position).get("isCheck"));
            }
        });
        tv.setText(String.valueOf(infoSc.get("CHANPINMINGCHENG")));
        // The box is set from isSelected rather than from the row map, so single-mode redraws
        // follow the stored state.
        cb.setChecked(isSelected.get(position));
        return view;
    }

    public void clearData() {
        mListData.removeAll(mListData);
        isSelected.clear();
        notifyDataSetChanged();
    }

    public void addData(List<Map<String, Object>> dataList) {
        if (dataList != null) {
            if (dataList.size() > 0) {
                // New keys start at the old size, so appending 5 rows to 20 registers keys 20 to
                // 24 and leaves the existing selections untouched.
                int size = mListData.size();
                Log.e(TAG, "addData: size " + size);
                mListData.addAll(dataList);
                for (int i = size; i < mListData.size(); i++) {
                    Map<String, Object> map = mListData.get(i);
                    getIsSelected().put(i, Boolean.valueOf(String.valueOf(map.get("isCheck"))));
                }
                notifyDataSetChanged();
            }
        }
    }



}
