/*
 * Shows messages on two tabs, each an UnGetFragment2 built with a true or false flag, and switches
 * between them with a radio group. FragmentTabAdapter links the fragments to the radio group and
 * to the content container. Its extra checked-change callback also swaps which of two header
 * layouts is visible, so the header matches the selected tab. The back arrow finishes the
 * activity.
 */
package com.dorrevia.kehuhua.adcustom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.fragments.FragmentTabAdapter;
import com.dorrevia.kehuhua.fragments.UnGetFragment2;

import java.util.ArrayList;
import java.util.List;

public class MessagAlertActivity2 extends BaseActivity {

    private static final String TAG = "JPush";
    private RelativeLayout layout_read,layout_not_read;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messag_alert2);
        // Registers this screen with the application singleton, as the other activities in this
        // package also do.
        MyApplication.getInstance().addActivity(this);
        initView();

    }

    @Override
    public void initView() {
        RadioGroup radioGroup = findViewById(R.id.book_radioGroup);
        ImageView 				IV_back	                    = (ImageView) findViewById( R.id.IV_back_list_item_tadd);
         layout_not_read =(RelativeLayout)findViewById(R.id.layout_not_read);
        RelativeLayout 				add_item_title		    = (RelativeLayout) findViewById( R.id.add_item_title);
        // The title bar colour comes from Constant.topBarColor, a colour resource id that is
        // resolved here.
        add_item_title.setBackgroundColor(this.getResources().getColor(Constant.topBarColor));
         layout_read =(RelativeLayout)findViewById(R.id.layout_read);

        IV_back.setOnClickListener(v -> finish());

        RadioButton rb_un_get = radioGroup.findViewById(R.id.rb_un_get);
        // The first tab is checked before the adapter is built, so the screen opens on the
        // rb_un_get side.
        rb_un_get.setChecked(true);
        UnGetFragment2 not_addUnGetFragment = UnGetFragment2.newInstance(true);
        UnGetFragment2 not_addGetFragment = UnGetFragment2.newInstance(false);

        // The flag-true fragment is added first and the flag-false fragment second. The adapter
        // receives them in this order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(not_addUnGetFragment);
        fragments.add(not_addGetFragment);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.book_content, radioGroup);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup1, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup1, checkedId, index);//这里一定要调用父类的方法，既super……

                // Only the two known button ids change the headers. INVISIBLE rather than GONE
                // keeps the hidden header's space, so the layout does not shift between tabs.
                switch (checkedId) {
                    case R.id.rb_un_get:
                        layout_not_read.setVisibility(View.VISIBLE);
                        layout_read.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_get:

                        layout_read.setVisibility(View.VISIBLE);
                        layout_not_read.setVisibility(View.INVISIBLE);

                        break;
                    // Any other checked id leaves both headers as they were.
                    default:
                        break;
                }
            }
        });
    }
}
