/*
 * Connects CampusDistanceListActivity's three view fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view, so
 * the content view must already be set. findRequiredViewAsType fails if a view is missing or has a
 * different type.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class CampusDistanceListActivity_ViewBinding implements Unbinder {
    private CampusDistanceListActivity target;

    @UiThread
    public CampusDistanceListActivity_ViewBinding(CampusDistanceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CampusDistanceListActivity_ViewBinding(CampusDistanceListActivity target, View source) {
        this.target = target;

        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
        target.mRvCampusDistanceList = Utils.findRequiredViewAsType(source, R.id.rv_campus_distance_list, "field 'mRvCampusDistanceList'", EdusListView.class);
        target.mNowAdress = Utils.findRequiredViewAsType(source, R.id.nowAdress, "field 'mNowAdress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CampusDistanceListActivity target = this.target;
        // unbind works once. A second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;
        target.mRvCampusDistanceList = null;
        target.mNowAdress = null;
    }
}
