/*
 * Shows a result screen whose only behavior is that tapping ll_left finishes the activity; views
 * are looked up with findViewById rather than by binding.
 */
package com.dorrevia.version;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.version.stuGjss.R;

public class EvaluateSucActivity extends BaseActivity {

    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_success);
        initView();
    }

    @Override
    public void initView() {
        // These lookups need setContentView to have run, which onCreate does just before initView.
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish();}
        });
    }
}
