/*
 * Keeps a zoom matrix that onDraw applies to the canvas before the drawee paints, so pinch, double
 * tap and drag only edit the matrix and redraw. Every change goes through applyZoom, which resets
 * the matrix at scale 1 or below and otherwise shifts it so the zoomed picture still covers the
 * view. A size change resets the zoom.
 */
package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco drawee view whose picture can be zoomed by pinching (1x to 4x), zoomed in and out by a
 * double tap, and moved with one finger while zoomed. A single tap goes to the
 * {@link OnClickListener}.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Called on a single tap. */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Holds only scale and translation, with equal x and y scale, so MSCALE_X is the zoom factor.
     */
    private final Matrix mZoom = new Matrix();
    private final RectF mBounds = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnClickListener mClickListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // Clamped to 1..4, then scaled by target/scale around the fingers' focus.
                        // Example: at 3x a factor of 1.5 asks 4.5, clamps to 4, and scales by 4/3.
                        float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        mZoom.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                        applyZoom();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom goes back to 1x; at 1x the matrix is replaced by 2x around the
                // tapped point.
                if (getScale() > 1f) {
                    mZoom.reset();
                } else {
                    mZoom.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // The distances are previous minus current position, so they are negated to
                    // move the picture with the finger; at 1x drags do nothing.
                    mZoom.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                return true;
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of the gesture coming
        // here.
        super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed or pinching, the parent is told not to intercept, so one-finger drags pan
        // the picture.
        if (getParent() != null && (getScale() > 1f || mScaleDetector.isInProgress())) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mZoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mZoom.reset();
    }

    private float getScale() {
        float[] values = new float[9];
        mZoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed view covering its own bounds, so the picture cannot be dragged away, and
     * redraws.
     */
    private void applyZoom() {
        if (getScale() <= 1f) {
            mZoom.reset();
        } else {
            mBounds.set(0, 0, getWidth(), getHeight());
            mZoom.mapRect(mBounds);
            float dx = 0;
            float dy = 0;
            // With scale above 1 the mapped rectangle is larger than the view, so per axis at most
            // one side can be inside; the shift closes that gap. Example: width 100 at 2x mapped
            // to 10..210 moves by -10 to 0..200.
            if (mBounds.left > 0) {
                dx = -mBounds.left;
            } else if (mBounds.right < getWidth()) {
                dx = getWidth() - mBounds.right;
            }
            if (mBounds.top > 0) {
                dy = -mBounds.top;
            } else if (mBounds.bottom < getHeight()) {
                dy = getHeight() - mBounds.bottom;
            }
            mZoom.postTranslate(dx, dy);
        }
        invalidate();
    }
}
