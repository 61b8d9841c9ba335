package com.dorrevia.version.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.version.StuProLoginActivity2;

/**
 * A launch screen that routes to the welcome page on first run and to the login screen afterwards,
 * using a boolean kept in private preferences. It finishes itself after starting either screen.
 */
public class StartActivity extends BaseActivity {
	private final int SPLASH_DISPLAY_LENGHT = 0; // 延迟0
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 利用SharedPreferences判断是不是第一次启动
		preferences = getSharedPreferences("gjssstustartAty", MODE_PRIVATE);
        // Even with a delay of 0, the check runs after onCreate returns, as a message on the main
        // thread's queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	// 是第一次启动，记录启动标记，然后展示欢迎界面
				if (preferences.getBoolean("gjssstufstart", true)) {
					editor = preferences.edit();
					editor.putBoolean("gjssstufstart", false);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, WelComeWebActivity.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, StuProLoginActivity2.class);
					startActivity(intent);
					finish();
				}
            }
        }, SPLASH_DISPLAY_LENGHT);

	}

	@Override
	public void initView() {

	}

}
