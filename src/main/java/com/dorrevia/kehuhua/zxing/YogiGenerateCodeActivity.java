package com.dorrevia.kehuhua.zxing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * The QR code of a Yogi class (row button 19 of ListAdapter2Hps; extras "mainId", the class
 * record, and "classname", shown above the code). The code holds the server's class-code address,
 * qrCode_createQrCode.do?type=3&mainId=<mainId>. This build has no QR encoder, so the screen
 * shows that text where the code would be drawn.
 */
public class YogiGenerateCodeActivity extends BaseActivity {

    private String mainId;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yogi_generate_code);
        mainId = Utils.stringNotNull(getIntent().getStringExtra("mainId"), "");
        className = Utils.stringNotNull(getIntent().getStringExtra("classname"), "");
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar mToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mToolbar.setTitle(getString(R.string.engine_forms_qr_title));
        mToolbar.setBackgroundColor(getResources().getColor(Constant.topBarColor));
        mToolbar.setLeftButtonIcon(ContextCompat.getDrawable(this, R.mipmap.back));
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_code_class_name)).setText(className);
        ((TextView) findViewById(R.id.tv_code_content)).setText(getCodeContent());
    }

    /** The text the class's QR code holds. */
    private String getCodeContent() {
        return LoginUtils.getRootUrl(this) + "qrCode_createQrCode.do?type=3&mainId=" + mainId;
    }
}
