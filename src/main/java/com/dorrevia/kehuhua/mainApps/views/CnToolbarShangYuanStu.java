package com.dorrevia.kehuhua.mainApps.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevia.version.stuGjss.R;

/**
 * The unread-message badge of the staff home's top bar: a red round count inside the message
 * button (R.id.message_alert), hidden while nothing is unread.
 */
public class CnToolbarShangYuanStu extends AppCompatTextView {

    public CnToolbarShangYuanStu(Context context) {
        this(context, null);
    }

    public CnToolbarShangYuanStu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CnToolbarShangYuanStu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(dp(9));
        setBackground(round);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(18));
        setMinHeight(dp(18));
        setPadding(dp(4), 0, dp(4), 0);
        setVisibility(GONE);
    }

    /**
     * Shows msgNum on the badge in the message button of the screen context ("99+" above 99),
     * adding the badge there the first time, and hides it at 0 or below. Does nothing on a screen
     * without that button.
     */
    public static void setRightMsgView(int msgNum, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View button = ((Activity) context).findViewById(R.id.message_alert);
        if (!(button instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) button;
        CnToolbarShangYuanStu badge = null;
        for (int i = 0; i < group.getChildCount() && badge == null; i++) {
            if (group.getChildAt(i) instanceof CnToolbarShangYuanStu) {
                badge = (CnToolbarShangYuanStu) group.getChildAt(i);
            }
        }
        if (badge == null) {
            badge = new CnToolbarShangYuanStu(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = badge.dp(4);
            group.addView(badge, params);
        }
        if (msgNum <= 0) {
            badge.setText("");
            badge.setVisibility(GONE);
        } else {
            badge.setText(msgNum > 99 ? "99+" : String.valueOf(msgNum));
            badge.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
