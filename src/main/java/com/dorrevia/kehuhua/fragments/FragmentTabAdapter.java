/*
 * Switches the fragment shown in one container as a RadioGroup's selection changes. The checked
 * button's child index selects the fragment at the same index of the list. The constructor adds
 * the first fragment and registers itself as the group's listener. Each later check hides the
 * current fragment, shows or adds the chosen one, updates currentTab and then passes the index to
 * an optional extra listener.
 */
package com.dorrevia.kehuhua.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows, in one container, the fragment whose radio button is checked; the fragments are in the
 * order of the buttons.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final RadioGroup radioGroup;
    /**
     * The index in fragments of the fragment now shown. It starts at 0 to match the fragment the
     * constructor adds.
     */
    private int currentTab;
    private OnRgsExtraCheckedChangedListener extraListener;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioGroup = radioGroup;
        // fragments must not be empty. Index 0 is shown before any button has been checked.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragments.get(0)).commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child index is used as the tab index, so the group must hold only the radio buttons,
        // in fragment order. A checked id that matches no child changes nothing.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (extraListener != null) {
                    extraListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments.get(currentTab));
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // Showing passes no lifecycle call: resumed, the fragment picks up what changed while hidden.
            fragment.onResume();
        } else {
            // A fragment is added only on first use. Later selections show it again, so its views
            // and state are kept.
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        currentTab = index;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.extraListener = listener;
    }

    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        }
    }
}
