/*
 * Shows a page bundled in the app's assets in a WebView; the enter button opens
 * StuProLoginActivity2 and closes this screen.
 */
package com.dorrevia.version.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.version.StuProLoginActivity2;
import com.dorrevia.version.stuGjss.R;

/**
 * The welcome page of the first start; its button leads on to the landing page.
 */
public class WelComeWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_web);
        initView();
    }

    @Override
    public void initView() {
        ((WebView) findViewById(R.id.welcome_web)).loadUrl("file:///android_asset/welcome.html");
        findViewById(R.id.btn_enter).setOnClickListener(v -> {
            startActivity(new Intent(this, StuProLoginActivity2.class));
            // Finishing here keeps the welcome page out of the back stack, so Back from the next
            // screen does not return to it.
            finish();
        });
    }
}
