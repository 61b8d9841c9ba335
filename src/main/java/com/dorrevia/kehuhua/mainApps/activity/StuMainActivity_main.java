/*
 * Main screen for a logged-in student. On creation it loads the home fragment, wires the header
 * buttons to the profile and message screens, registers a push alias, and registers a broadcast
 * receiver for pushed messages. When the stu_provider string resource matches one specific value,
 * it also shows a verification dialog that cannot be dismissed by touching outside it. In that
 * dialog the user picks a delivery channel, requests a code over HTTP and submits it. Alias
 * registration goes through mHandler, whose callback records success in SharedPreferences and
 * retries after 60 seconds on code 6002. A static exitTime is shared by the activity's and the
 * dialog's double-back-to-exit handling.
 */
package com.dorrevia.kehuhua.mainApps.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorrevia.kehuhua.adcustom.ExampleUtil;
import com.dorrevia.kehuhua.adcustom.MessagAlertActivity2;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.mainApps.fragments.HomeFragment;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.MyPreferenceManager;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;

public class StuMainActivity_main extends BaseActivity {
    private static final String TAG = "StuMainActivity";
    /**
     * Preferences file named by StuPra.studentProId; the alias callback writes a flag under
     * "isAliasOk" plus the alias.
     */
    private SharedPreferences sPreferences;
    /**
     * Time of the last first back press. It is static, so it outlives this instance and is shared
     * by both back handlers, each using a 1000 ms window.
     */
    private static long exitTime;
    /**
     * The verification dialog, kept so getCodeResult can dismiss it on success; it stays null
     * unless codeToast has run.
     */
    private Dialog dialog;
    /**
     * The receiver filters on this action; KEY_MESSAGE and KEY_EXTRAS name the extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    //推送用
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Created in registerMessageReceiver and unregistered in onDestroy.
     */
    private MessageReceiver mMessageReceiver;

    /**
     * Relative paths appended to the root URL; the first takes the channel number (1 or 2), the
     * second the code the user entered.
     */
    private String getCodeUrl1 = "login_sendValidate.do?sendWay=";
    private String getCodeUrl2 = "login_updateIfFirst.do?verify=";
    /**
     * Channel as a 1-based index into the spinner list; the spinner listener overwrites it with
     * position + 1.
     */
    private int positionSel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_main_main);
        MyApplication.getInstance().addActivity(this);
        // Must be loaded before setAlias, because the alias callback writes to it.
        sPreferences = getSharedPreferences(StuPra.studentProId,
                MODE_PRIVATE);
        MyPreferenceManager.init(mContext);
        initView();
        // The verification dialog is shown only when this string resource equals this exact value.
        if (getString(R.string.stu_provider).equals("com.dorrevia.version.langge.fileProvider")) {
            codeToast();
        }

        // Push is resumed before the alias is set, and the receiver is registered last.
        JPushInterface.resumePush(this);
        setAlias();
        registerMessageReceiver();


    }

    @Override
    public void initView() {
        // This id comes from com.maxi.chatdemo.R, not from the app's own R class.
        LinearLayout ll_back = (LinearLayout) findViewById(com.maxi.chatdemo.R.id.ll_back);
        ll_back.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, StuMeInfoActivity.class);
            startActivity(intent);
        });
        LinearLayout message_alert = (LinearLayout) findViewById(R.id.message_alert);
        message_alert.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, MessagAlertActivity2.class);
            startActivity(intent);
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // replace swaps out whatever fragment the container already holds, including one the
        // fragment manager restored.
        transaction.replace(R.id.home_fragment, new HomeFragment());
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with exitTime 0, a press at 5000 ms gives a gap above 1000, so it shows the
        // hint and stores 5000; a press at 5600 gives 600 and finishes. Auto-repeated events from
        // a held key are ignored, and returning true consumes both presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(StuMainActivity_main.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Toast.makeText(StuMainActivity_main.this, "直接退出", Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call that onCreate always makes.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts, placing this receiver ahead of lower-priority
        // ones.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : text" line, adds an "extras : ..." line when extras are
            // non-empty, then hands the text to setCostomMsg, which only logs it.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }
    public void codeToast() {
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_home_code_yanzheng_langge, null);
        inflate.getId();
        Spinner spinner_sel = (Spinner) inflate.findViewById(R.id.spinner_sel);
        final Button daojishi = (Button) inflate.findViewById(R.id.daojishi);
        Button btn_ensure = (Button) inflate.findViewById(R.id.btn_ensure);
        final EditText editText = (EditText) inflate.findViewById(R.id.code_input);
        // List order fixes the channel number: index 0 sends 1, index 1 sends 2.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("企业微信");
        spinnerArray.add("手机号");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(StuMainActivity_main.this, R.layout.spinner_item_langge_home, spinnerArray);
        //自定义风格
        adapter.setDropDownViewResource(R.layout.dropdown_stytle_langge);
        spinner_sel.setAdapter(adapter);
        // Preselects the second entry; when its selection is delivered, the listener sets
        // positionSel to 2.
        spinner_sel.setSelection(1, true);

        spinner_sel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionSel = position + 1;
                Log.e(TAG, "onItemSelected: positionSel " + positionSel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        daojishi.setOnClickListener(view -> {
            // Rejects any channel outside 1..2 before starting a request.
            if (positionSel != 1 && positionSel != 2) {
                Toast.makeText(mContext, "必须选择一个验证方式", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button label works as the lock: only the idle label starts a countdown and a
            // request, so clicks during the countdown do nothing. The label is set to 60 seconds
            // at once because the thread first updates it only after one second.
            if (daojishi.getText().toString().equals("获取验证码")) {
                    daojishi.setText("60秒");
                    daojishi(daojishi);
                    getCodeRequest(positionSel);
                }
        });
        btn_ensure.setOnClickListener(view -> {
            // Nothing is sent when Utils.stringIsNull reports the input as empty.
            if (!Utils.stringIsNull(editText.getText().toString())) {
                getCodeResult(editText.getText().toString());
            }
        });

        dialog = new Dialog(mContext);
        dialog.setContentView(inflate);
        // A transparent window background lets the inflated layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        //设置dialog显示块的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams Params = dialog.getWindow().getAttributes();
        // Example: a 1080 px wide screen gives a dialog 918 px wide.
        Params.width = (int) (screenWidth * 0.85);
        // With outside touches off and back keys consumed below, the dialog closes only after a
        // successful check or a double back press, which also finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(Params);
        dialog.setOnKeyListener(( DialogInterface di, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() - exitTime > 1000) {
                    Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    Toast.makeText(mContext, "直接退出", Toast.LENGTH_SHORT).show();
                    di.dismiss();
                    finish();
                }
            }
            // Every back event, down or up, is consumed, so the dialog's default cancel on back
            // never runs.
            return keyCode == KeyEvent.KEYCODE_BACK; //默认返回 false
        });
    }


    /**
     * Runs 60 ticks one second apart on a background thread. Each tick posts a UI update that
     * shows the whole seconds left in total; at 1 or below it restores the idle label, which makes
     * the button clickable again.
     */
    private void daojishi(final Button daojishi) {
        //多线程
        new Thread() {
            // Milliseconds left, lowered by 1000 after each tick: 60000 takes 60 ticks to reach 0.
            private long total = 60 * 1000;
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                super.run();
                while (total > 0) {
                    SystemClock.sleep(1000);
                    runOnUiThread(() -> {
                        //动态修改记时
                        int remainTimes = (int) (total / 1000);
                        if (remainTimes > 1) {
                            daojishi.setText(remainTimes + "秒");
                        } else {
                            daojishi.setText("获取验证码");
                        }

                    });
                    total -= 1000;
                }
            }
        }.start();
    }
    private void getCodeRequest(int positionSel) {
        String rootUrl = LoginUtils.getRootUrl(mContext);
        String sessionId = LoginUtils.getLoginData(StuMainActivity_main.this).getLoginInfo().getSessionId();
        // Appends channel, source=1 and the session id; the log line below leaves the session id
        // out.
        String volleyUrl = rootUrl + getCodeUrl1 + positionSel + "&source=1" + "&sessionId=" + sessionId;
        Log.e(TAG, "getCodeRequest: volleyUrl " + rootUrl + getCodeUrl1 + positionSel + "&source=1");
        OkHttpUtils.get().url(volleyUrl).build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "直接操作请求返回数据: " + response + "  id  " + id);
                // A parsed value of 1 means the code was sent; any other value shows a failure
                // toast.
                int result = Utils.string2Number(response);
                if (result != 1) {
                    Toast.makeText(StuMainActivity_main.this.mContext, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getCodeResult(String code) {
        String rootUrl = LoginUtils.getRootUrl(mContext);
        // Unlike getCodeRequest, no session id is appended here.
        String volleyUrl = rootUrl + getCodeUrl2 + code + "&source=1";
        OkHttpUtils.get().url(volleyUrl).build().execute(new EdusStringCallback1(mContext) {
            @Override
            public void onError1(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "直接操作请求返回数据: " + response + "  id  " + id);
                int result = Utils.string2Number(response);
                // Here 0 means accepted, the opposite of getCodeRequest's convention; only then is
                // the dialog dismissed.
                if (result == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(StuMainActivity_main.this.mContext, "验证成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(StuMainActivity_main.this.mContext, "验证失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setCostomMsg(String s) {
        Log.e(TAG, "setCostomMsg: msg " + s);
    }

    private void setAlias() {
        // The alias is the user id from the stored login data.
        String alias = LoginUtils.getLoginData(this).getLoginInfo().getUSERID();
        Log.e(TAG, "setAlias: alias " + alias);
        // Empty or invalid aliases stop here with a toast, so no registration is attempted.
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(mContext, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sPreferences.getString("isAliasOk" + alias, "");
        // Registration is routed through mHandler so the first attempt and the delayed retry share
        // one path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        Log.e(TAG, "setAlias: applicationId   com.dorrevia.version.stuGjss");
    }

    /**
     * Code 0 stores "1" under "isAliasOk" plus the alias. Code 6002 posts the same alias again
     * after 60000 ms (1000 * 60), repeating for as long as 6002 comes back. Other codes are only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    sPreferences.edit().putString("isAliasOk" + alias, "1").apply();
                    Log.e(TAG, "gotResult: alias " + alias);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e(TAG, "Set alias in handler.");
                    Log.e(TAG, "handleMessage: getApplicationContext()  " + getApplicationContext().getPackageName());
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.e(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

}
