/*
 * Builds a small loading dialog entirely in code: a centred vertical column with a spinning
 * ProgressBar above the given message.
 */
package com.dorrevia.kehuhua.loadDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "loading" dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp of padding converted to pixels; at density 3 it is 48px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        // A tap outside does not close it, but the back key still can, because a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }
}
