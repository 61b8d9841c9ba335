/*
 * Serves as a start screen with a logo toolbar, styled headline text and four radio options. Every
 * click target except the first radio button opens StuLoginActivity through toLoginPage, so this
 * screen stays underneath it. Butter Knife fills the annotated fields in onCreate, and that has to
 * happen before initView touches them. The activity registers with MyApplication so that a quick
 * second Back press can close every registered screen.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.CenterTextView;

public class StuProLoginActivity2 extends BaseActivity {

    private static final String TAG = "StuMainActivity";
    /**
     * Static, so all instances of this screen share the last Back time and it survives recreation.
     * Starting at 0 means the first press always lands in the toast branch.
     */
    private static long exitTime = 0;//退出程序

    @BindView(R.id.common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.ctv_1)
    CenterTextView ctv1;
    @BindView(R.id.ctv_2)
    CenterTextView ctv2;
    @BindView(R.id.tv_gjss_login)
    TextView tvGjssLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_prologin2);
        ButterKnife.bind(this);
        // Registering here is what lets exitApp in onKeyDown close this screen along with the
        // others.
        MyApplication.getInstance().addActivity(this);
        initView();

    }

    @Override
    public void initView() {
        commonToolbar.setTopMiddleImg(ContextCompat.getDrawable(this, R.drawable.gjss_logo));

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        RadioButton radio1 = (RadioButton) radioGroup.findViewById(R.id.radio1);
        // radio1 starts selected, and a click on it is handled as a no-op, so choosing it keeps
        // the user on this screen.
        radio1.setChecked(true);

        tvGjssLogin.getPaint().setFakeBoldText(true);
        // One typeface is loaded from assets and shared by both centered text views;
        // createFromAsset throws if the asset path does not resolve.
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonnts/dongqingheiti2.ttf");
        ctv1.setTypeface(fromAsset);
        ctv2.setTypeface(fromAsset);
    }

    // Back must be pressed twice within one second to exit the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events from a held key, so holding Back cannot
        // trigger the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                // Example: exitTime is 0 and Back is pressed at 5000 ms, so the toast shows and
                // exitTime becomes 5000. A press at 5600 gives 600, which is not over 1000, so the
                // app exits; a press at 6200 gives 1200 and shows the toast again.
                Toast.makeText(this, "再次点击退出" + Utils.getApplicationName(mContext), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exitApp();
            }
            // Returning true consumes Back in both branches, so the default finish never runs for
            // this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @OnClick({R.id.tv_gjss_login, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.ll_new_student})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_gjss_login:
                toLoginPage();
                break;
            case R.id.radio1:

                break;
            case R.id.radio2:
                toLoginPage();

                break;
            case R.id.radio3:
                toLoginPage();
                break;
            case R.id.radio4:
                toLoginPage();
                break;
            case R.id.ll_new_student:
                toLoginPage();
                break;
        }
    }
    /**
     * The current activity is not finished, so Back from the login page returns here.
     */
    private void toLoginPage() {
        Intent intent = new Intent(StuProLoginActivity2.this,StuLoginActivity.class);
        startActivity(intent);
    }

}
