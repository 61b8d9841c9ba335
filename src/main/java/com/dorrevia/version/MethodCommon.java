/*
 * Static helpers that share no state: video thumbnails, decoding a local image file, writing an
 * int in Chinese numerals, loading remote images and audio from the media host, and a network
 * check. numberToChinese splits the number into four-digit sections, and sectionTOChinese spells
 * out each one. Every helper that can fail returns null or false instead of throwing.
 */
package com.dorrevia.version;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.version.common.Tool;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import net.weileyou.voicebutton.library.VoiceButton;

public class MethodCommon {
    private static final String TAG = "MethodCommon";

    /**
     * 获取视频缩略图
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     *                  其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     * @return 指定大小的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                           int kind) {
        // 获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // When no thumbnail can be made for the path, the method returns null before it resizes
        // anything.
        if (bitmap == null) {
            return null;
        }
        Log.e(TAG, "getVideoThumbnail: " + bitmap.toString());
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        // OPTIONS_RECYCLE_INPUT recycles the first bitmap, so only the returned, centre-cropped
        // bitmap stays usable.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String uri) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            //根据文件路径获取缩略图
            retriever.setDataSource(uri, new HashMap());
            //获得一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            // A path the retriever cannot read ends here, and the method returns null.
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release runs on success and on failure alike; an error from release is only
                // printed.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        Log.v("bitmap", "bitmap=" + bitmap);
        return bitmap;
    }

    /**
     * 加载本地图片
     * <p>
     * 将图片生成Bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Try-with-resources closes the stream on every path out, including a decode that yields
        // null.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 把阿拉伯数字转化成中文数字
     */
    public static String numberToChinese(int num) {
        // Without this check the loop below would not run and would return an empty string; a
        // negative input still gives an empty string.
        if (num == 0) return "零";
        String prefix = "",
                suffix = "",
                chnStr = "";
        // 是否需要在两节之间补零（当前一节小于1000时）
        boolean needZero = false;
        // unitPos indexes chnUnitSection once per four-digit section, so an int never needs more
        // than three.
        int unitPos = 0, curInt = 0;

        while (num > 0) {
            curInt = num % 10000;
            // For 10050, the first pass handles section 50, which is below 1000, so this pass adds
            // chnNumChar[0] before it, and the result begins with chnNumChar[1] chnUnitChar[0]
            // chnUnitSection[1].
            if (needZero) chnStr = Tool.chnNumChar[0] + chnStr;
            prefix = sectionTOChinese(curInt, prefix);
            // A section of zero gets suffix chnUnitSection[0] rather than its own section unit.
            suffix = (curInt != 0) ? Tool.chnUnitSection[unitPos] : Tool.chnUnitSection[0];
            chnStr = prefix + suffix + chnStr;
            prefix = "";
            needZero = (curInt < 1000) && (curInt > 0);
            num = num / 10000;
            unitPos++;
        }
        return chnStr;
    }

    /**
     * ”四千二百“类型的转化方法
     */
    public static String sectionTOChinese(int num, String chnStr) {
        // zero starts at 1 so trailing zeros produce nothing; a run of zeros between digits gives
        // one zero character.
        int unitPos = 0, zero = 1;
        String strIns = "";
        String chnStrTemp = "";
        // For 4020, the trailing 0 is skipped, 2 becomes chnNumChar[2]+chnUnitChar[1], the next 0
        // adds one chnNumChar[0], and 4 adds chnNumChar[4]+chnUnitChar[3].
        while (num > 0) {
            int v = num % 10; // 每次循环都对十求余数，就能获取最末尾数字
            if (v == 0) // 如果末尾是零
            {
                if (zero == 0) // 字符串没有被零占据而且长度不为0时
                {
                    zero = 1;   // 如果不是零，则设置零被占据标记1。注意这步骤是为了除去109080
                    // 之类的数值出现连续零的情况
                    chnStrTemp = Tool.chnNumChar[0] + chnStrTemp;   // 在当前结果前补零
                }
            } else {
                zero = 0;   // 代表不取零
                strIns = Tool.chnNumChar[v];    // 取得每个数字
                strIns += Tool.chnUnitChar[unitPos]; // 取得每个数位
                chnStrTemp = strIns + chnStrTemp;
            }
            unitPos++;
            num = num / 10;
        }
        // Callers pass the text that should follow this section; numberToChinese always passes an
        // empty string.
        chnStrTemp = chnStrTemp + chnStr;
        return chnStrTemp;
    }


    public static void setImage(final Context context, SimpleDraweeView draweeView, final String fileUrl) {

        Log.e(TAG, "setImage: url  " + "http://media.example/" + fileUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100/quality,q_90");

        // The query asks the image service for a 100 by 100 filled crop at quality 90.
        Uri uri = Uri.parse("http://media.example/" + fileUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100/quality,q_90");

        draweeView.setVisibility(View.VISIBLE);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);

        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                // The zoom screen gets the full file URL without the resize query.
                intent.putExtra("url", "http://media.example/" + fileUrl);
                context.startActivity(intent);
            }
        });

    }

    public static void setMp3(LinearLayout llContent, VoiceButton voiceButton, String fileUrl) {
        Log.e(TAG, "setMp3: url  " + "http://media.example/" + fileUrl);
        llContent.setVisibility(View.VISIBLE);
        voiceButton.setPlayPath("http://media.example/" + fileUrl);
    }

    public static boolean hasInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only when an active network exists and is connected or connecting; a missing
            // manager or no active network gives false.
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }
}
