/*
 * Shows a screen with a fixed toolbar title and a back-arrow button that finishes the activity;
 * DateToGameActivity's right toolbar button opens it. onCreate inflates the layout and binds
 * mCommonToolbar before initView styles it.
 */
package com.dorrevia.version;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GjssMessageActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjss_message);
        // Binding must come before initView, since mCommonToolbar stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("通知");

        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.left_arrow));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

    }
}
