/*
 * Shows one system message whose title, content, date and sender come from the launching intent's
 * extras, and passes the caller's list position back to MessageListActivity. On creation it also
 * requests message data for the message's itemMainID. The back image and the home menu item both
 * close the screen.
 */
package com.dorrevia.version.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;

public class SysMsgActivity extends BaseActivity {
	private static final String TAG = "SysMsgActivity";
	private ImageView IV_back_list_item_tadd;
	private TextView tv_add_item_title, tv_title, tv_content, tv_date, tv_persion;
	private String if_seeCn, mainId;
	/**
	 * -1 means no list position was passed in.
	 */
	private int curPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg);
        MyApplication.getInstance().addActivity(this);

		tv_add_item_title = (TextView) findViewById(R.id.tv_add_item_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_persion = (TextView) findViewById(R.id.tv_persion);

		IV_back_list_item_tadd = (ImageView) findViewById(R.id.IV_back_list_item_tadd);

		curPos = -1;

		IV_back_list_item_tadd.setOnClickListener((v) -> {
			SysMsgActivity.this.finish();
		});

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// Title, date and sender are skipped when empty or equal to the text "null". Content
			// is always set.
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			mainId = Utils.stringNotNull(getIntent().getStringExtra("itemMainID"), "");
			curPos = Integer.valueOf(getIntent().getIntExtra("curPos", -1));// 当前所在的列表

			String create_date = bundle.getString("create_date");
			if (!(TextUtils.isEmpty(create_date)) && !create_date.equals("null")) {
				tv_date.setText(create_date);
			}
			String notice_name = bundle.getString("notice_name");
			if (!(TextUtils.isEmpty(notice_name)) && !notice_name.equals("null")) {
				tv_persion.setText(notice_name);
			}
			if (!(TextUtils.isEmpty(title)) && !title.equals("null")) {
				tv_title.setText(title);
			}
			tv_content.setText(content);
		}

		// Only a position that was passed in overwrites MessageListActivity.curPos. Otherwise the
		// value already stored there is kept.
		if (curPos != -1) {
			MessageListActivity.curPos =curPos;
		}
		// 请求消息通知列表数据
		TuisongGuideActivity.getData(this, mainId);

	}

	@Override
	public void initView() {

	}

	/**
	 * The toolbar home button finishes the screen the same way the back image does. Other items go
	 * to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
    };
}
