/*
 * Shows one image full screen in a zoomable Fresco view, loaded from the "url" extra, and closes
 * when the image is tapped; getInfoData must run before initView, which parses the url it sets.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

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

import java.io.File;

public class ZoomImageActivity extends BaseActivity {
    private static final String TAG = "ZoomImageActivity";
    ZoomableDraweeView my_image_view;//大图显示
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_layout);
        MyApplication.getInstance().addActivity(this);
        getInfoData();
        initView();
    }

    private void getInfoData() {
        Bundle bu1 = this.getIntent().getExtras();
        // Without extras url stays null, and initView needs a non-null url to build the Uri.
        if (bu1 != null) {
            url = bu1.getString("url");
        }
        Log.e(TAG, "getInfoData:url= "+url );
    }

    @Override
    public void initView() {
        my_image_view = (ZoomableDraweeView) findViewById(R.id.my_image_view);
        Uri uri = Uri.parse(url);
        // A local path (a newly uploaded avatar) has no scheme; Fresco needs it as a file uri.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(url));
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                setUri(uri).setTapToRetryEnabled(true).build();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        my_image_view.setController(controller);
        my_image_view.setHierarchy(hierarchy);
        // A tap on the image, reported through the view's own listener interface, closes the
        // activity.
        my_image_view.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
