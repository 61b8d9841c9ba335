/*
 * Activity with no layout; on creation it only adds itself to the collection of activities kept by
 * MyApplication.
 */
package com.dorrevia.kehuhua.adcustom;

import android.app.Activity;
import android.os.Bundle;

import com.dorrevia.kehuhua.application.MyApplication;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将activity加入集合
        MyApplication.getInstance().addActivity(this);

    }


}
