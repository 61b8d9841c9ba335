/*
 * Feeds a list with one TextView row per KeyValueBean. Each row shows the bean's value and gets
 * the selected or the normal background, depending on whether that value equals the selector text.
 * setList and setSelectorText both redraw the rows. A click on a row makes its value the selector
 * text, redraws so the highlight moves, and then tells the optional listener the row's position.
 * Text size and the background resources take effect only at the next redraw.
 */
package com.obvavio.expandtab;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** List adapter for a drop-down panel; the row whose text equals the selector text is highlighted. */
public class PopViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(PopViewAdapter adapter, int position);
    }

    private final Context mContext;
    /**
     * The adapter owns this list object; setList copies entries into it, so later changes to the
     * caller's list show only after another setList.
     */
    private final List<KeyValueBean> mList = new ArrayList<>();
    private float mTextSize = 14;
    /**
     * A value of 0 means the row's background is left as it is (getView skips
     * setBackgroundResource).
     */
    private int mSelectedDrawable;
    private int mNormalDrawable;
    /**
     * Matched with equals against each row's value, so null matches no row, and duplicate values
     * are all highlighted.
     */
    private String mSelectorText;
    private OnItemClickListener mOnItemClickListener;

    public PopViewAdapter(Context context) {
        mContext = context;
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
    }

    public void setSelectorResId(int selectedDrawable, int normalDrawable) {
        mSelectedDrawable = selectedDrawable;
        mNormalDrawable = normalDrawable;
    }

    /**
     * A null list simply empties the adapter.
     */
    public void setList(List<KeyValueBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectorText(String text) {
        mSelectorText = text;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Only a recycled TextView is reused; any other view is replaced by a new row.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            // 12 dp is converted with the display density, e.g. 24 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        KeyValueBean bean = mList.get(position);
        String text = bean.getValue();
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        boolean selected = text != null && text.equals(mSelectorText);
        int bg = selected ? mSelectedDrawable : mNormalDrawable;
        if (bg != 0) {
            tv.setBackgroundResource(bg);
        }
        // The listener is bound again on every bind, so a recycled row clicks with its current
        // position.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is set and redrawn before the listener runs, so the listener
                // already sees the new highlight.
                mSelectorText = mList.get(position).getValue();
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(PopViewAdapter.this, position);
                }
            }
        });
        return tv;
    }
}
