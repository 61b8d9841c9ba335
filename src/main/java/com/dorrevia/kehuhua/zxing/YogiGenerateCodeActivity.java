/*
 * Shows the QR code of one class. The class id and class name come in as intent extras, and the
 * name is shown above the code. The code's text is the server root URL plus a class-code address
 * carrying the id. QRCodeWriter encodes it into a BitMatrix, which is copied pixel by pixel into a
 * bitmap for the image view.
 */
package com.dorrevia.kehuhua.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The QR code of a Yogi class (row button 19 of ListAdapter2Hps; extras "mainId", the class
 * record, and "classname", shown above the code). The code holds the server's class-code address,
 * qrCode_createQrCode.do?type=3&mainId=<mainId>, drawn by zxing's QR encoder.
 */
public class YogiGenerateCodeActivity extends BaseActivity {

    private static final String TAG = "YogiGenerateCode";

    private String mainId;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yogi_generate_code);
        // Both extras go through Utils.stringNotNull with an empty default, so a missing mainId
        // still produces a code, only with an empty id.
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
        // If encoding throws WriterException, the failure is only logged and the image view keeps
        // whatever its layout gave it.
        try {
            ((ImageView) findViewById(R.id.iv_code)).setImageBitmap(getCodeBitmap());
        } catch (WriterException e) {
            Log.e(TAG, "二维码生成失败", e);
        }
    }

    /** The class's QR code, black on white. */
    private Bitmap getCodeBitmap() throws WriterException {
        // A 512 by 512 request; the BitMatrix's own width and height are read back below rather
        // than assuming these numbers.
        BitMatrix matrix = new QRCodeWriter().encode(getCodeContent(), BarcodeFormat.QR_CODE, 512, 512);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Row-major index: with width 512, the module at x=3, y=2 goes to 2*512+3 = 1027.
                // Set modules are black and the rest white.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The text the class's QR code holds. */
    private String getCodeContent() {
        // The root URL comes from LoginUtils, so the code points at whichever server the user
        // logged into.
        return LoginUtils.getRootUrl(this) + "qrCode_createQrCode.do?type=3&mainId=" + mainId;
    }
}
