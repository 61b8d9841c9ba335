/*
 * Hosts a list fragment built from the "itemData" string extra. onCreate reads the extra before
 * initView, so the fragment is created with the caller's value.
 */
package com.dorrevia.kehuhua.mainApps.teachLangge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.mainApps.fragments.Longre_ListFragment;
import com.dorrevia.version.stuGjss.R;

public class ChaChongActivity extends BaseActivity {
    /**
     * The empty default is overwritten by getStringExtra, which returns null when the caller sent
     * no "itemData".
     */
    String itemData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langge_cha_chong);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        itemData = intent.getStringExtra("itemData");
    }

    @Override
    public void initView() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever fragment is already in the container, so each call leaves a
        // single list fragment there.
        ft.replace(R.id.chachong_fragment, Longre_ListFragment.newInstancesec(itemData));
        ft.commit();
    }

}
