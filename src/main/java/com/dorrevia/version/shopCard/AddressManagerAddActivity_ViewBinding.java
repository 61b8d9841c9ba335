/*
 * Binds AddressManagerAddActivity's views to its fields by resource id and routes clicks on the
 * city and school rows to the activity's onClick. unbind reverses this: it clears the fields and
 * removes the two listeners, and a second call throws.
 */
package com.dorrevia.version.shopCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class AddressManagerAddActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks bindings that are already
     * released.
     */
    private AddressManagerAddActivity target;

    /**
     * The two clickable rows are kept so unbind can detach their listeners.
     */
    private View viewSelCity;
    private View viewSelSchool;

    @UiThread
    public AddressManagerAddActivity_ViewBinding(AddressManagerAddActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressManagerAddActivity_ViewBinding(final AddressManagerAddActivity target, View source) {
        this.target = target;

        View view;
        // The "required" lookups fail with an error naming the field when the id is absent from
        // the layout or the view has another type.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", TextView.class);
        // The row is looked up as a plain View first, because it serves both as a field and as the
        // source of click events.
        view = Utils.findRequiredView(source, R.id.ll_sel_city, "field 'llSelCity' and method 'onClick'");
        target.llSelCity = Utils.castView(view, R.id.ll_sel_city, "field 'llSelCity'", LinearLayout.class);
        viewSelCity = view;
        // DebouncingOnClickListener ignores extra taps that arrive before the first is handled, so
        // the picker is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The activity's onClick switches on the view id to choose city or school.
                target.onClick(clicked);
            }
        });
        target.etSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sel_school, "field 'llSelSchool' and method 'onClick'");
        target.llSelSchool = Utils.castView(view, R.id.ll_sel_school, "field 'llSelSchool'", LinearLayout.class);
        viewSelSchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressManagerAddActivity target = this.target;
        // Guards against a second unbind, which would otherwise operate on already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etPhone = null;
        target.etCity = null;
        target.llSelCity = null;
        target.etSchool = null;
        target.llSelSchool = null;
        target.etAddress = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.tvDelete = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // click handlers.
        viewSelCity.setOnClickListener(null);
        viewSelCity = null;
        viewSelSchool.setOnClickListener(null);
        viewSelSchool = null;
    }
}
