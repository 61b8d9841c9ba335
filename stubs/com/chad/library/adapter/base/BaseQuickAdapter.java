// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter that inflates one item layout and hands each row to {@link #convert}.
 * With a load-more listener set and load-more enabled, a footer row ("加载中..." / "没有更多了")
 * follows the data; binding it asks the listener for the next page.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOADING_VIEW = 0x00000222;

    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_END = "没有更多了";
    private static final String TEXT_FAIL = "加载失败，点击重试";

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private boolean mLoadMoreFail;
    private boolean mFullPageCheckPending;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean hadFooter = hasLoadMoreFooter();
        int start = mData.size();
        mData.addAll(newData);
        if (hadFooter == hasLoadMoreFooter()) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows plus the load-more footer. The library also counts header,
        // footer and empty views, none of which this stub supports, so the positions passed to
        // item clicks are plain indexes into mData.
        return mData.size() + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOADING_VIEW : 0;
    }

    /** Load animations are not implemented: rows simply appear. */
    public void openLoadAnimation() {
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Sets the listener and turns load-more on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        boolean hadFooter = hasLoadMoreFooter();
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreEnd = false;
        if (recyclerView != null) {
            mRecyclerView = recyclerView;
        }
        footerChanged(hadFooter);
    }

    // ---- load more ----

    public void setEnableLoadMore(boolean enable) {
        boolean hadFooter = hasLoadMoreFooter();
        mLoadMoreEnable = enable;
        if (!enable) {
            mLoading = false;
        }
        footerChanged(hadFooter);
    }

    /** The page asked for has arrived; more may follow. */
    public void loadMoreComplete() {
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        if (hasLoadMoreFooter()) {
            notifyItemChanged(mData.size());
        }
    }

    /** There is no more data: the footer says so and stops asking. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
        if (hasLoadMoreFooter()) {
            notifyItemChanged(mData.size());
        }
    }

    /** The page asked for did not arrive: the footer says so and asks again when tapped. */
    public void loadMoreFail() {
        mLoading = false;
        mLoadMoreFail = true;
        if (hasLoadMoreFooter()) {
            notifyItemChanged(mData.size());
        }
    }

    /**
     * After the next layout, turns load-more off if every data row is completely visible,
     * i.e. the rows do not fill the RecyclerView. Until then the footer does not ask for a page.
     */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        mFullPageCheckPending = true;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkFullPage(recyclerView);
                    }
                });
            }
        });
    }

    private void checkFullPage(RecyclerView recyclerView) {
        mFullPageCheckPending = false;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() == this && manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            boolean notFull = mData.isEmpty()
                    || (layoutManager.getChildCount() > 0
                    && layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    && layoutManager.findLastCompletelyVisibleItemPosition() >= mData.size() - 1);
            if (notFull) {
                setEnableLoadMore(false);
                return;
            }
        }
        if (hasLoadMoreFooter()) {
            // rebind the footer so that, if it is on screen, it asks for the next page
            notifyItemChanged(mData.size());
        }
    }

    private boolean hasLoadMoreFooter() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty();
    }

    private void footerChanged(boolean hadFooter) {
        boolean hasFooter = hasLoadMoreFooter();
        if (hadFooter && !hasFooter) {
            notifyItemRemoved(mData.size());
        } else if (!hadFooter && hasFooter) {
            notifyItemInserted(mData.size());
        }
    }

    private void bindLoadMoreFooter(K holder) {
        ((TextView) holder.itemView).setText(mLoadMoreEnd ? TEXT_END : mLoadMoreFail ? TEXT_FAIL : TEXT_LOADING);
        holder.itemView.setOnClickListener(!mLoadMoreFail ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreFail = false;
                notifyItemChanged(mData.size());
            }
        });
        if (mLoadMoreEnd || mLoadMoreFail || mLoading || mFullPageCheckPending || !hasLoadMoreFooter()) {
            return;
        }
        mLoading = true;
        View host = mRecyclerView != null ? mRecyclerView : holder.itemView;
        // posted: the listener usually changes the adapter, which is not allowed during layout
        host.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading && !mLoadMoreEnd && hasLoadMoreFooter()) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOADING_VIEW) {
            return createBaseViewHolder(createLoadMoreView(parent));
        }
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    /** Subclasses whose K is not BaseViewHolder itself must override this. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The library instantiates a K subclass by reflection on the adapter's type arguments.
        // This stub always builds a plain BaseViewHolder, so for any other K the unchecked cast
        // fails with a ClassCastException where the holder is used as K.
        return (K) new BaseViewHolder(view);
    }

    /**
     * Builds the footer as a plain TextView in code. The library inflates a replaceable
     * LoadMoreView layout, with separate views for the loading, failed and end states.
     */
    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF999999);
        return view;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            bindLoadMoreFooter(holder);
            return;
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        }
        convert(holder, getItem(position));
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
