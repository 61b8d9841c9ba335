/*
 * Replaces the Toolbar's own content with a full-width RelativeLayout of five views built in the
 * constructor: a left image button, a centred title, a centred image that can take the title's
 * place, and a right image button and a right text that share the right edge. Only the title
 * starts visible. Setters that supply an icon, image or text also show their view, and the show
 * and hide methods toggle the right-hand views. All five views exist from construction, so screens
 * can call any setter right after inflating their layout.
 */
package com.dorrevia.kehuhua.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of every screen: a left button, a title (or a picture in the middle), and on the
 * right a button or a text.
 */
public class CommonToolbar extends Toolbar {

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;
    private ImageView middleImage;
    private TextView rightTextView;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        // Passing the appcompat toolbarStyle attribute lets the theme's toolbar style apply when
        // the view is inflated from XML.
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public CommonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero content insets let the RelativeLayout below reach both edges, so the left and right
        // views sit flush against the bar's ends.
        setContentInsetsRelative(0, 0);
        RelativeLayout bar = new RelativeLayout(context);
        leftButton = new ImageButton(context);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setVisibility(GONE);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(leftButton, left);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, center);

        middleImage = new ImageView(context);
        middleImage.setVisibility(GONE);
        // The middle image gets its own copy of the title's centred params, so it lands in the
        // same spot; setTopMiddleImg hides the title so the two never overlap.
        bar.addView(middleImage, new RelativeLayout.LayoutParams(center));

        rightButton = new ImageButton(context);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setVisibility(GONE);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightButton, right);

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, so this 24 is not scaled by screen density, unlike the
        // title's 18sp text size.
        rightTextView.setPadding(24, 0, 24, 0);
        rightTextView.setVisibility(GONE);
        // A copy of the right button's params puts this text on the same right edge. Screens
        // choose which one shows through the show and hide methods.
        bar.addView(rightTextView, new RelativeLayout.LayoutParams(right));

        addView(bar, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overriding Toolbar.setTitle sends the text to the custom centred view, so Toolbar's
        // built-in title is never filled and does not appear beside it.
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftButtonIcon(Drawable icon) {
        leftButton.setImageDrawable(icon);
        leftButton.setVisibility(VISIBLE);
    }

    public void setRightButtonIcon(Drawable icon) {
        rightButton.setImageDrawable(icon);
        rightButton.setVisibility(VISIBLE);
    }

    public void setTopMiddleImg(Drawable image) {
        middleImage.setImageDrawable(image);
        middleImage.setVisibility(VISIBLE);
        // Nothing in this class makes the title visible again once an image has replaced it.
        titleView.setVisibility(GONE);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        // Setting a listener also shows the left button. Setting the right button's listener does
        // not, so the right button still needs setRightButtonIcon or showRightImageButton.
        leftButton.setVisibility(VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightTextViewOnClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextView(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void showRightTextView() {
        rightTextView.setVisibility(VISIBLE);
    }

    public void hidetvRightTextView() {
        rightTextView.setVisibility(GONE);
    }

    public void setRightTextViewColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextViewEnable(boolean enabled) {
        rightTextView.setEnabled(enabled);
    }

    public void showRightImageButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public void hideRightImageButton() {
        rightButton.setVisibility(GONE);
    }

    public View getRightButton() {
        return rightButton;
    }
}
