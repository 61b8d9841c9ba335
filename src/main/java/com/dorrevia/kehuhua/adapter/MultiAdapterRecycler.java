/*
 * Binds a list of groups, each a list of maps, to a RecyclerView where every group becomes one row
 * showing its first map's "fieldCnName2" text and a checkbox. When there are groups, one footer
 * row follows them; its text depends on the load status set through changeMoreStatus. With no
 * groups, the list shows a single empty-view row. Checkbox state lives in the isSelected map and
 * is mirrored into each group's first map under "isCheck". Clicks on the checkbox either toggle
 * one row ("true" mode) or keep at most one row checked ("false" mode).
 */
package com.dorrevia.kehuhua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorrevia.version.stuGjss.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多级适配器
 */
public class MultiAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "ListAdapter2";
    private List<List<Map<String, Object>>> mDatas; // 总数据
    private Context mContext;
    private String mIsMulti;   // 是否多选
    /**
     * Each adapter has its own map. Keys are outer-list indexes, and each value mirrors "isCheck"
     * of that group's first map.
     */
    private HashMap<Integer, Boolean> isSelected; // 记录每个checkbox状态(是否被选中)的map
    /**
     * Footer text is chosen from this value at bind time and starts in the pull-up state.
     */
    private int load_more_status = PULLUP_LOAD_MORE;


    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 2;  //底部FootView

    private static final int VIEW_TYPE = 1;  //空View


    public MultiAdapterRecycler(Context context, List<List<Map<String, Object>>> datas, String isMulti) {
        mContext = context;
        mDatas = datas; //总数据
        mIsMulti = isMulti;
        isSelected = new HashMap<>();
        initDate(); // 初始化数据
    }

    /**
     * With 3 groups there are 4 rows: positions 0–2 are items and position 3 is the footer. With
     * no groups, every position gets the empty view.
     */
    @Override
    public int getItemViewType(int position) {
        //判断条目
        if (mDatas.size() <= 0) { //如果没数据就显示空View
            return VIEW_TYPE;
        }
        //最后一个item设置为FootView
        else if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        //其余设置为itemView
        else {
            return TYPE_ITEM;
        }
    }

    /**
     * A full refresh makes the footer rebind and pick up the new status text.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // String.valueOf then Boolean.valueOf makes a Boolean true or the text "true" (any case)
        // read as true, and anything else, including a missing key, read as false. Each group must
        // hold at least one map, or get(0) throws. Entries for groups already present are
        // overwritten from their stored "isCheck".
        for (int i = 0; i < mDatas.size(); i++) {
            getIsSelected().put(i, Boolean.valueOf(String.valueOf(mDatas.get(i).get(0).get("isCheck"))));
        }
    }


    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * The click handlers pass back the same map they changed, so there it only reassigns the
     * reference.
     */
    public void setIsSelected(HashMap<Integer, Boolean> map) {
        isSelected = map;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced by the parent's context on each holder creation.
        mContext = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        Log.e("TAG", "viewType:" + viewType);

        if (VIEW_TYPE == viewType) {
            View view = mInflater.inflate(R.layout.empty_view, parent, false);
            EmptyViewHolder holder = new EmptyViewHolder(view);
            return holder;
        } else if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.activity_multi_value_item, parent, false);
            view.setOnClickListener(this);
            MultiViewHolder holder = new MultiViewHolder(view);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.list_foot_loading, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            MultiViewHolder view = (MultiViewHolder) holder;
            // Only the group's first map feeds the row; later maps in the group are not shown.
            Map<String, Object> multi_item = mDatas.get(position).get(0);
            // A new listener is set on every bind and captures the position being bound.
            view.multi_item_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode strings other than "true" and "false" make the handler change no state.
                    if (mIsMulti.equals("true")) {//多选
                        // The value is unboxed, so the position must already have an entry in
                        // isSelected.
                        if (isSelected.get(position)) {
                            //原来处于选中状态改为非选中状态
                            isSelected.put(position, false);
                            // No refresh is issued here because a CheckBox redraws its own toggled
                            // state on click.
                            setIsSelected(isSelected);
                            mDatas.get(position).get(0).put("isCheck", isSelected.get(position));
                        } else {
                            //原来处于非选中状态改为选中状态
                            isSelected.put(position, true);
                            setIsSelected(isSelected);
                            mDatas.get(position).get(0).put("isCheck", isSelected.get(position));
                        }
                    } else if (mIsMulti.equals("false")) {// 单选
                        // The new value is the inverse of the row's value. With row 1 checked,
                        // tapping row 2 clears all rows and checks row 2, and tapping row 2 again
                        // leaves no row checked.
                        boolean isCheck = !isSelected.get(position);// 取相反值
                        Iterator iterator = isSelected.keySet().iterator();
                        while (iterator.hasNext()) {
                            Integer key = (Integer) iterator.next();
                            isSelected.put(key, false);
                        }
                        isSelected.put(position, isCheck);
                        // A full refresh is needed so the other rows redraw unchecked.
                        MultiAdapterRecycler.this.notifyDataSetChanged();
                        // The "isCheck" mirror is reset on every group, and then only the newly
                        // checked row is set back to true.
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).get(0).put("isCheck", false);
                        }
                        if (isCheck)
                            mDatas.get(position).get(0).put("isCheck", isSelected.get(position));
                        Log.e("TAG", "适配器单选" + mDatas.get(position).get(0).get("isCheck"));
                    }
                }
            });
            view.multi_item_text.setText(String.valueOf(multi_item.get("fieldCnName2")));
            // This runs after the click listener is attached, but setChecked does not fire click
            // listeners, so binding does not change any state.
            view.multi_item_cb.setChecked(isSelected.get(position));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText("正在加载更多数据...");
                    break;
                case LOADING_FINISH:
                    footViewHolder.ll_footer.setVisibility(View.VISIBLE);
                    footViewHolder.tv_foot.setText("加载完成！");
                    // Only this case touches the progress bar, hiding it.
                    footViewHolder.pb.setVisibility(View.GONE);
                    break;
                case NO_LOADING:
                    //不刷新界面，即取消加载更多，隐藏布局
                    footViewHolder.ll_footer.setVisibility(View.GONE);
                    break;
            }
        }
    }


    private LayoutInflater getLayoutInflaterFromAdapter(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            throw new AssertionError("LayoutInflater not found.");
        }
        return inflater;
    }

    private List<Map<String, Object>> getData(int position) {
        return mDatas.get(position);
    }

    public List<List<Map<String, Object>>> getDatas() {
        return mDatas;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // The count is taken before clearing. For 5 groups there are 6 rows; 5 are reported
        // removed and 1 remains as the empty view. isSelected keeps its old entries.
        int removedCount = mDatas.size();
        mDatas.removeAll(mDatas);
        this.notifyItemRangeRemoved(0, removedCount);
    }

    /**
     * 追加数据
     */
    public void addData(List<List<Map<String, Object>>> datas) {
        // The index is not used by the overload.
        addData(0, datas);
    }

    /**
     * 追加数据
     */
    public void addData(int postion, List<List<Map<String, Object>>> datas) {
        // Null or empty input changes nothing. New groups are appended at the end, each with its
        // checkbox state, and announced as inserted there.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            initDate();
            // The start is the old group count. With 4 groups and 3 added, rows 4–6 are inserted
            // and the footer moves to 7.
            this.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; the lone row when empty is the empty view.
        return mDatas.size() > 0 ? mDatas.size() + 1 : 1;
    }

    /**
     * 多级item
     */
    public class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView multi_item_text;
        CheckBox multi_item_cb;
        final View mView;

        MultiViewHolder(View v) {
            super(v);
            mView = v;
            multi_item_text = (TextView) v.findViewById(R.id.multi_item_text);
            multi_item_cb = (CheckBox) v.findViewById(R.id.multi_item_cb);
        }
    }

    /**
     * 刷新FootView
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar pb;
        private TextView tv_foot;
        private LinearLayout ll_footer;

        FootViewHolder(View footerView) {
            super(footerView);
            pb = (ProgressBar) footerView.findViewById(R.id.pb);
            tv_foot = (TextView) footerView.findViewById(R.id.tv_foot);
            ll_footer = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * onClick forwards only when this is non-null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    
    ///上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    
    ///正在加载中
    public static final int LOADING_MORE = 1;
    
    ///加载完成已经没有更多数据了
    public static final int LOADING_FINISH = 2;
    
    ///不显示 loading
    public static final int NO_LOADING = 3;

    /**
     * 接口回调传值
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    @Override
    public void onClick(View v) {
        //使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Item views get this adapter as their click listener in onCreateViewHolder, and the
            // view's tag is passed along as a fastjson string.
            mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
        }
    }
}
