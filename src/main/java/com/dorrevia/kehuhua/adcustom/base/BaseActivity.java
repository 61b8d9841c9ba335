package com.dorrevia.kehuhua.adcustom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrevia.kehuhua.loadDialog.LoadingDialog;
import com.dorrevia.kehuhua.utils.Utils;

/**
 * Base of every screen: keeps the context, a loading dialog and the network check, and registers
 * the screen with ActivityCollector so that a logout can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    public LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dialog = new LoadingDialog(this, "Please wait...");
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public abstract void initView();

    public void requestData() {
    }

    public boolean hasInternetConnected() {
        return Utils.hasInternetConnected(this);
    }

    public Context getContext() {
        return this;
    }
}
