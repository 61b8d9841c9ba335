/*
 * Shows a screen whose toolbar has a fixed title, a close button that finishes the activity and a
 * right button that opens GjssMessageActivity. onCreate inflates the layout, binds mCommonToolbar,
 * registers the activity with the application singleton and then calls initView.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class DateToGameActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_to_game);
        // Binding must come before initView, which dereferences mCommonToolbar.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        initView();


    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("活动预约");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts GjssMessageActivity on top of this one without finishing it, so going back
        // returns here.
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent();
                intent.setClass(DateToGameActivity.this, GjssMessageActivity.class);
                startActivity(intent);
            }
        });


    }
}
