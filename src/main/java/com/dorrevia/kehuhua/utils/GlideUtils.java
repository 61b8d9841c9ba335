/*
 * Wraps Glide image loading in static helpers that each build a RequestOptions (center crop, high
 * priority, automatic disk caching, and optionally a fixed size or placeholder) and load a URL or
 * a resource id into an ImageView. One instance helper clears Glide's memory cache. A nested
 * BitmapTransformation crops a bitmap to a centered circle and can stroke a border ring over its
 * edge. Each load starts through Glide.with(context), so the request is bound to that context's
 * lifecycle and finishes asynchronously.
 */
package com.dorrevia.kehuhua.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.version.stuGjss.R;

import java.security.MessageDigest;

public class GlideUtils {

    /**
     * This is an instance method, so unlike the static loaders it needs a GlideUtils object; it
     * empties only the in-memory cache and leaves the disk cache in place.
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();//清理内存缓存  可以在UI主线程中进行
    }

    /**
     * @param Context 环境
     * @param url
     * @param imageView
     */
    public static void LoadImage(Context Context, String url, ImageView imageView) {
        // centerCrop scales the image to fill the view and trims the overflow; AUTOMATIC lets
        // Glide pick what to keep on disk based on where the data came from.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)// 优先加载图片不管图片是不是大图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(Context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * x and y are the target width and height in pixels passed to override, so the bitmap is
     * decoded at that size rather than the view's: 100, 100 gives a 100x100 center-cropped image
     * whatever the view measures.
     */
    public static void LoadImageWithSize(Context Context, String url, int x, int y, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(x, y)//图片剪切大小
                .placeholder(R.mipmap.jiazaizhong)//图片加载出来前显示的
                .priority(Priority.HIGH)// 优先加载图片不管图片是不是大图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(Context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * The id is boxed as Integer, so Glide's load(Integer) overload treats it as a drawable or
     * mipmap resource rather than a path; with no centerCrop, the view's own scaleType decides the
     * fit.
     */
    public static void LoadImageWithLocation(Context Context, Integer imageUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.jiazaizhong)//图片加载出来前显示的
                .priority(Priority.HIGH)// 优先加载图片不管图片是不是大图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(Context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }


    /**
     * The caller supplies the placeholder resource id here, whereas LoadImageWithSize always uses
     * a fixed one.
     */
    public static void LoadCircleImage(Context context, String url, ImageView imageView, int placeHolder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeHolder)//图片加载出来前显示的
                .priority(Priority.HIGH)// 优先加载图片不管图片是不是大图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Crops each decoded bitmap to a circle sized by its shorter side; the one-argument
     * constructor leaves the border paint null and the width 0, so circleCrop then draws no ring.
     */
    static class GlideCircleTransform extends BitmapTransformation {
        private Paint mBorderPaint;
        private float mBorderWidth;

        public GlideCircleTransform(Context context) {
            super(context);
        }

        /**
         * 带外边框的圆形构造
         * @param context
         * @param dp 外边框的宽度
         * @param dyeColor 外边框的颜色
         */
        public GlideCircleTransform(Context context, int dp, int dyeColor) {
            super(context);
            // dp is turned into pixels with the system display density, e.g. 2 dp at density 3.0
            // gives a 6 px stroke.
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * dp;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(dyeColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);////绘制空心圆或空心矩形
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the output size depends only on the source and
            // the border width.
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null)
                return null;
            // Half the border width is taken off the shorter side before truncating to int: a
            // 200x100 source with a 6 px border gives (int)(100 - 3) = 97.
            int diameter = (int) (Math.min(source.getWidth(),
                    source.getHeight()) - (mBorderWidth / 2));
            // These offsets center the square; for that example (200 - 97) / 2 = 51 and (100 - 97)
            // / 2 = 1.
            int x = (source.getWidth() - diameter) / 2;
            int y = (source.getHeight() - diameter) / 2;
            //从原bitmap剪切出一个正方形中图
            Bitmap squared = Bitmap.createBitmap(source, x, y, diameter, diameter);
            //从bitmap库中拿出一个可重用的bitamp
            Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
            // When the pool has nothing to reuse, a fresh ARGB_8888 bitmap of the same size is
            // allocated.
            if (result == null) {
                result = Bitmap.createBitmap(diameter, diameter,
                        Bitmap.Config.ARGB_8888);
            }
            //构建位图渲染器
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            //设置一个bitmapshader来渲染图像
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = diameter / 2f;
            // squared and result are both diameter pixels wide, so the shader maps one onto the
            // other pixel for pixel, and filling the circle paints only what lies within radius r.
            canvas.drawCircle(r, r, r, paint);
            if (mBorderPaint != null) {
                // A stroke is centered on its path, so a radius of r minus half the width keeps
                // the whole ring inside the bitmap: with r = 48.5 and a 6 px stroke the ring spans
                // 42.5 to 48.5.
                canvas.drawCircle(r, r, r-mBorderWidth/2, mBorderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }

}
