/*
 * Shows a list of message maps as rows with a "CREATTIME" time and a "MESSAGECONTENT" body. An
 * empty list is shown as one empty-view row. addData appends new messages and clearData empties
 * the list, each announcing the row change.
 */
package com.dorrevia.kehuhua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SysViewBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so the caller's later changes to that
     * list are what the adapter shows.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    private Context mContext;
    private static final int VIEW_TYPE = 1;  //空View
    private static final String TAG = "SysViewBaseAdapter";

    public SysViewBaseAdapter(List<Map<String, Object>> list, Context mContext) {
        mList = list;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflation uses the constructor's context, not the parent's.
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        Log.e(TAG, viewType + "  viewType ");
        if (VIEW_TYPE == viewType) {
            View view = mInflater.inflate(R.layout.empty_view, parent, false);
            RecyclerView.ViewHolder emptyViewHolder = new EmptyViewHolder(view);
            return emptyViewHolder;
        } else {
            View view = mInflater.inflate(R.layout.chat_sys_mess_list_item, parent, false);
            RecyclerView.ViewHolder holder = new SysViewHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SysViewHolder) {

            SysViewHolder sysViewHolder = (SysViewHolder) holder;

            Map<String, Object> item = mList.get(position);

            Log.e(TAG, "onBindViewHolder" + ":item " + item.toString());
            try {
                // String.valueOf shows a missing key as "null"; any exception while setting text
                // is printed and the row still gets its tag.
                sysViewHolder.tvTime.setText(String.valueOf(item.get("CREATTIME")));
                sysViewHolder.tvContent.setText(String.valueOf(item.get("MESSAGECONTENT")));

            } catch (Exception e) {
                e.printStackTrace();

            }
            // The row's map is kept as the item view's tag.
            sysViewHolder.itemView.setTag(item);

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.size() <= 0) { //如果没数据就显示空View
            return VIEW_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {

        // One row stays for the empty view when there are no messages.
        return mList.size() > 0 ? mList.size() : 1;
    }


    /**
     * 将新数据追加到列表末尾
     */
    public void addData(int position, List<Map<String, Object>> list, List<Map<String, Object>> listLoad) {

        // Counts come from mList, so the announced range matches only when list is mList. With 10
        // messages and 5 loaded, rows 10–14 are inserted. position is not used.
        if (listLoad != null && listLoad.size() > 0) {
            int oldCount = getItemCount();
            list.addAll(listLoad);
            this.notifyItemRangeInserted(oldCount, getItemCount() - oldCount);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // The empty view keeps one row, so one row fewer is removed.
        int removedCount = getItemCount();
        // For 4 messages, 4 rows become 1 empty-view row, so 3 rows are reported removed.
        mList.clear();
        this.notifyItemRangeRemoved(0, removedCount - getItemCount());
    }


}
