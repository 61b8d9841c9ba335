/*
 * Shows one picture full screen. getInfoData reads the image location and a "local" flag from the
 * launching intent, and initView, which must run after it, shows either a remote image in the
 * zoomable Fresco view or a local file decoded into a plain ImageView.
 */
package com.dorrevia.version;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.application.MyApplication;
import com.dorrevia.kehuhua.view.ZoomableDraweeView;
import com.dorrevia.version.stuGjss.R;

public class PicMpActivity extends BaseActivity {
    private static final String TAG = "PicMpActivity";

    private LinearLayout ll_left,ll_right;
    private TextView tv_title;
    ZoomableDraweeView my_image_view;
    ImageView iv_local;
    String url;
    private int isLocal = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_mp);
        MyApplication.getInstance().addActivity(this);
        // Must precede initView, which reads url and isLocal.
        getInfoData();
        initView();
    }

    private void getInfoData(){
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        Log.e(TAG, "getInfoData: 图片放大之后的url "+url );
        // A missing "local" extra defaults to 0, the remote-image path.
        isLocal = intent.getIntExtra("local",0);
    }

    @Override
    public void initView() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("查看详情");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_local = findViewById(R.id.iv_local);
        my_image_view = findViewById(R.id.my_image_view);
        // url must be non-null here, since Uri.parse throws on null.
        if(isLocal == 0){   //在线图片
            Uri uri = Uri.parse(url);
            // Tap-to-retry lets the user tap a failed load to start it again; the hierarchy below
            // scales with FIT_CENTER, showing the whole image without cropping, and draws a
            // progress bar while loading.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(true)
                    .build();
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setProgressBarImage(new ProgressBarDrawable())
                    .build();
            my_image_view.setController(controller);
            my_image_view.setHierarchy(hierarchy);
        }else {                   //本地大图
            my_image_view.setVisibility(View.GONE);
            iv_local.setVisibility(View.VISIBLE);
            BitmapFactory.Options options=new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels: a 4000x3000 file
            // becomes a 2000x1500 bitmap.
            options.inSampleSize = 2;
            // Here url is a file path; decodeFile returns null for an unreadable file, and
            // setImageBitmap(null) then leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(url,options);
            iv_local.setImageBitmap(bitmap);
        }
    }
}
