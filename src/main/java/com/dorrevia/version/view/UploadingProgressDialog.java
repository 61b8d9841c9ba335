package com.dorrevia.version.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A dialog that first asks to confirm an upload and, once confirmed, shows its progress: the
 * percentage of the file being sent, the bytes sent out of its size and how many files are done.
 */
public class UploadingProgressDialog extends Dialog {

    /** Called when the confirm button is tapped. */
    public interface OnYesOnclickListener {
        void onYesClick();
    }

    /** Called when the cancel button is tapped. */
    public interface OnNoOnclickListener {
        void onNoClick();
    }

    private final TextView mTitleView;
    private final LinearLayout mProgressPanel;
    private final ProgressBar mProgressBar;
    private final TextView mPercentView;
    private final TextView mSizeView;
    private final TextView mNumView;
    private final Button mYesButton;
    private final Button mNoButton;
    private OnYesOnclickListener mYesListener;
    private OnNoOnclickListener mNoListener;
    private int mHasUpdate;
    private long mTotalSize;

    public UploadingProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(260));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView);

        mProgressPanel = new LinearLayout(context);
        mProgressPanel.setOrientation(LinearLayout.VERTICAL);
        mProgressPanel.setPadding(0, pad, 0, 0);
        mProgressPanel.setVisibility(View.GONE);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressPanel.addView(mProgressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mPercentView = new TextView(context);
        mSizeView = new TextView(context);
        mNumView = new TextView(context);
        mProgressPanel.addView(mPercentView);
        mProgressPanel.addView(mSizeView);
        mProgressPanel.addView(mNumView);
        root.addView(mProgressPanel);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        mNoButton = new Button(context);
        mNoButton.setOnClickListener(v -> {
            if (mNoListener != null) {
                mNoListener.onNoClick();
            }
        });
        mYesButton = new Button(context);
        mYesButton.setOnClickListener(v -> {
            if (mYesListener != null) {
                mYesListener.onYesClick();
            }
        });
        buttons.addView(mNoButton);
        buttons.addView(mYesButton);
        root.addView(buttons);

        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setYesOnclickListener(String text, OnYesOnclickListener listener) {
        mYesButton.setText(text);
        mYesListener = listener;
    }

    public void setNoOnclickListener(String text, OnNoOnclickListener listener) {
        mNoButton.setText(text);
        mNoListener = listener;
    }

    /**
     * Called once the upload has started: the buttons stop working, the dialog can no longer be
     * cancelled and the progress is shown.
     */
    public void setOnClickFalse() {
        mYesButton.setEnabled(false);
        mNoButton.setEnabled(false);
        setCancelable(false);
        mProgressPanel.setVisibility(View.VISIBLE);
        mPercentView.setText("0%");
    }

    /** Percentage (0-100) of the current file sent so far. */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mPercentView.setText(progress + "%");
    }

    /** Percentage (0-100) of the current file sent so far, shown as bytes of its size. */
    public void setHasUpdate(int hasUpdate) {
        mHasUpdate = hasUpdate;
        showSize();
    }

    /** Size in bytes of the file being sent. */
    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
        showSize();
    }

    /** Shows how many of the files are done; the total comes first. */
    public void setNum(int total, int done) {
        mNumView.setText("已上传 " + done + "/" + total + " 个文件");
    }

    private void showSize() {
        if (mTotalSize > 0) {
            mSizeView.setText(formatSize(mTotalSize * mHasUpdate / 100) + " / " + formatSize(mTotalSize));
        }
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        } else {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
        }
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
