/*
 * A signature pad that records finger strokes and saves them as a PNG. While a finger is down, the
 * stroke grows in a live Path that onDraw paints over an off-screen bitmap. When the finger lifts,
 * the stroke is drawn into that bitmap for good. Each touch point also widens a bounding box,
 * which save uses to crop the picture. The bitmap exists only after the view has been laid out, so
 * save fails before then.
 */
package com.dorrevia.kehuhua.hampson.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrevia.kehuhua.hampson.activity.SignAttentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: it draws the finger's path and saves the drawing as a PNG. When it sits in
 * SignAttentActivity, a saved signature is handed on to SignAttentActivity.uploadMethod.
 */
public class LinePathView extends View {

    /**
     * One paint serves both the live stroke and the bitmap, so the saved picture matches what was
     * shown.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds every finished stroke. It stays null until onSizeChanged sees a non-zero size.
     */
    private Bitmap drawing;
    private Canvas drawingCanvas;
    private float lastX;
    private float lastY;
    /**
     * Set on the first ACTION_DOWN and reset only by clear. save crops only when it is true, since
     * the bounds are still inverted otherwise.
     */
    private boolean touched;
    // The drawn area, so that save can cut away the blank around it.
    private float left;
    private float top;
    private float right;
    private float bottom;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 6dp converted to pixels; at density 2 it is 12px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        // The bounds start inverted, so the first grow call sets them to that point.
        resetBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped because Bitmap.createBitmap rejects it.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = drawing;
        drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawing);
        if (old != null) {
            // On a resize the old strokes are copied to the top-left of the new bitmap. Anything
            // outside a smaller size is lost.
            drawingCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing != null) {
            // Finished strokes are painted first, then the stroke in progress on top of them.
            canvas.drawBitmap(drawing, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                touched = true;
                grow(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke: the last raw point is the control point and the midpoint to
                // the new point is the end. From (10,10) to (20,30), the curve ends at (15,20),
                // bent toward (10,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                grow(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stroke is finished at the lift point and burned into the bitmap. Resetting
                // the path stops onDraw from painting it a second time.
                path.lineTo(x, y);
                grow(x, y);
                if (drawingCanvas != null) {
                    drawingCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                // Other actions, such as extra pointers, are not consumed and trigger no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /** Wipes the pad. */
    public void clear() {
        path.reset();
        if (drawing != null) {
            // Only the pixels are wiped; the bitmap keeps its size for the next strokes.
            drawing.eraseColor(Color.TRANSPARENT);
        }
        touched = false;
        resetBounds();
        invalidate();
    }

    /** Whether anything has been drawn since the pad was created or cleared. */
    public boolean getTouched() {
        return touched;
    }

    /**
     * Writes the drawing as a PNG. A path ending in "/" or naming a directory gets a new
     * sign_<time>.png inside it. With clearBlank the picture is cut to the drawn area plus
     * blank pixels on each side.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        if (drawing == null) {
            throw new IOException("The signature pad has not been laid out");
        }
        File file = new File(path);
        if (path.endsWith("/") || file.isDirectory()) {
            file = new File(file, "sign_" + System.currentTimeMillis() + ".png");
        }
        Bitmap picture = drawing;
        if (clearBlank && touched) {
            // Example: bounds 40.3/50/120.7/90, blank 10, bitmap 200x100 gives x=30, y=40, width
            // min(200,131)-30=101, height min(100,100)-40=60.
            int x = Math.max(0, (int) left - blank);
            int y = Math.max(0, (int) top - blank);
            int width = Math.min(drawing.getWidth(), (int) Math.ceil(right) + blank) - x;
            int height = Math.min(drawing.getHeight(), (int) Math.ceil(bottom) + blank) - y;
            // If the crop comes out empty, the whole drawing is saved instead.
            if (width > 0 && height > 0) {
                picture = Bitmap.createBitmap(drawing, x, y, width, height);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the file even if compress throws.
            out.close();
        }
        // The upload is only triggered when the pad's context is SignAttentActivity, and only
        // after the file is fully written.
        if (getContext() instanceof SignAttentActivity) {
            SignAttentActivity.uploadMethod(file, getContext());
        }
    }

    private void grow(float x, float y) {
        // Half the stroke width is added on each side, so the crop keeps the stroke's full
        // thickness; a 12px stroke adds 6px.
        float half = paint.getStrokeWidth() / 2;
        left = Math.min(left, x - half);
        top = Math.min(top, y - half);
        right = Math.max(right, x + half);
        bottom = Math.max(bottom, y + half);
    }

    private void resetBounds() {
        left = Float.MAX_VALUE;
        top = Float.MAX_VALUE;
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
        // most negative one.
        right = -Float.MAX_VALUE;
        bottom = -Float.MAX_VALUE;
    }
}
