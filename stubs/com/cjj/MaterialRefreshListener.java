// Stand-in for MaterialRefreshListener (com.cjj): only the members this app calls.
package com.cjj;

/** Callbacks of {@link MaterialRefreshLayout}; the app overrides both. */
public abstract class MaterialRefreshListener {

    /** The user pulled down; call {@link MaterialRefreshLayout#finishRefresh()} when done. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The list reached its end; call {@link MaterialRefreshLayout#finishRefreshLoadMore()} when done. */
    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
