package com.example.audiorecordmp3demo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Makes the popup that floats over the screen while a voice note is being recorded. It takes no
 * touches, so the finger that holds the record button keeps sending its moves to the button.
 */
public class PopupWindowFactory {

    private final PopupWindow mPopupWindow;

    public PopupWindowFactory(Context context, View contentView) {
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(false);
    }

    /**
     * Shows the popup in the window of parent, placed by gravity and the offsets.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
