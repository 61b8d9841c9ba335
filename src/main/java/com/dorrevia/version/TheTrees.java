/*
 * Shows a growth-tree screen whose toolbar is titled and colored in initView. The left toolbar
 * button closes the screen, the right one opens GjssMessageActivity, and the claim text only shows
 * a coming-soon toast. Butter Knife binds the two fields in onCreate before initView uses them.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class TheTrees extends BaseActivity {


    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.tree_lingqu_tv)
    TextView treeLingquTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_tree);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void initView() {
        mCommonToolbar.setTitle("成长树");
        // The color resource comes from the com.maxi.chatdemo module's R class, not this app's R.
        mCommonToolbar.setTitleColor(ContextCompat.getColor(this, com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.drawable.often_close_gjss));
        mCommonToolbar.setRightButtonIcon(ContextCompat.getDrawable(this, R.drawable.message_intent));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whatever screen launched this one.
                finish();
            }
        });
        mCommonToolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from the message screen returns here.
                Intent intent = new Intent();
                intent.setClass(TheTrees.this, GjssMessageActivity.class);
                startActivity(intent);
            }
        });
        treeLingquTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No navigation or state change happens here; the tap only shows a short toast.
                Toast.makeText(TheTrees.this,"该功能即将上线，敬请期待...",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
