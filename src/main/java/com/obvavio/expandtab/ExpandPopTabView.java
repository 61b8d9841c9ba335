/*
 * Builds a vertical layout with a row of equal-width toggle buttons on top and a holder beneath it
 * that shows at most one panel at a time. Clicking a tab unchecks the tab chosen before it. It
 * then shows its own panel or hides the holder, depending on the button's new checked state.
 * mSelectedButton stays on the last clicked tab even after its panel closes, so
 * setToggleButtonText renames that tab.
 */
package com.obvavio.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * A tab bar: each added tab is a toggle button that shows or hides its drop-down panel
 * (the panel view is added below the bar).
 */
public class ExpandPopTabView extends LinearLayout {

    private final LinearLayout mBar;
    private final LinearLayout mPanelHolder;
    private ToggleButton mSelectedButton;
    private View mShownPanel;

    public ExpandPopTabView(Context context) {
        this(context, null);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBar = new LinearLayout(context);
        mBar.setOrientation(HORIZONTAL);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPanelHolder = new LinearLayout(context);
        mPanelHolder.setOrientation(VERTICAL);
        mPanelHolder.setVisibility(GONE);
        addView(mPanelHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a tab whose button shows {@code text} and opens {@code panel}. */
    public void addItemToExpandTab(String text, final View panel) {
        final ToggleButton button = new ToggleButton(getContext());
        button.setText(text);
        button.setTextOn(text);
        button.setTextOff(text);
        button.setChecked(false);
        // A width of 0 with a weight of 1 splits the bar evenly among all the tabs.
        mBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedButton != null && mSelectedButton != button) {
                    mSelectedButton.setChecked(false);
                }
                mSelectedButton = button;
                // A ToggleButton flips its checked state before the click listener runs, so this
                // is already the state after the tap.
                if (button.isChecked()) {
                    showPanel(panel);
                } else {
                    hidePanel();
                }
            }
        });
    }

    private void showPanel(View panel) {
        mPanelHolder.removeAllViews();
        // A view can have only one parent, so the panel is taken out of wherever it sits first;
        // otherwise addView would throw.
        if (panel.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) panel.getParent()).removeView(panel);
        }
        mPanelHolder.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPanelHolder.setVisibility(VISIBLE);
        mShownPanel = panel;
    }

    private void hidePanel() {
        mPanelHolder.setVisibility(GONE);
        mPanelHolder.removeAllViews();
        mShownPanel = null;
    }

    /** Collapses the open panel (if any) and unchecks its tab. */
    public void onExpandPopView() {
        if (mShownPanel != null) {
            hidePanel();
        }
        // Unchecking here does not run the click listener, so mSelectedButton keeps pointing at
        // this tab.
        if (mSelectedButton != null) {
            mSelectedButton.setChecked(false);
        }
    }

    /** Sets the text of the currently selected tab button. */
    public void setToggleButtonText(String text) {
        if (mSelectedButton != null) {
            mSelectedButton.setText(text);
            mSelectedButton.setTextOn(text);
            mSelectedButton.setTextOff(text);
        }
    }
}
