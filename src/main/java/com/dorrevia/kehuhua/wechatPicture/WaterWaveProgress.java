package com.dorrevia.kehuhua.wechatPicture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorrevia.version.stuGjss.R;

/**
 * The upload progress of UpLoadingDialog: a round glass that fills with water up to the
 * percentage, with the percentage and a state text ("上传中" ...) written in the middle. The
 * water's surface moves as a wave once animateWave() has been called.
 */
public class WaterWaveProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint statePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private ValueAnimator waveAnimator;
    /** 0 to 100. */
    private int progress;
    private String state = "";
    /** Where the wave is along its length, 0 to 2π. */
    private float phase;

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = ContextCompat.getColor(context, R.color.prim_topBarColor);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(color);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(color);
        waterPaint.setAlpha(150);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(20 * density);
        textPaint.setFakeBoldText(true);
        statePaint.setTextAlign(Paint.Align.CENTER);
        statePaint.setColor(0xFF666666);
        statePaint.setTextSize(12 * density);
    }

    /**
     * Sets the water level (below 0 counts as 0, above 100 as 100) and the text under the
     * percentage; null shows none.
     */
    public void setProgress(int progress, String state) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.state = state == null ? "" : state;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Starts the moving wave; it runs until the view leaves the window. A second call keeps the
     * running one.
     */
    public void animateWave() {
        if (waveAnimator != null && waveAnimator.isRunning()) {
            return;
        }
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(1500);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float left = cx - radius;
        float right = cx + radius;
        float bottom = cy + radius;

        // The water: a sine surface at the level of the progress, cut to the circle. Empty and
        // full glasses have a flat surface.
        if (progress > 0) {
            float level = bottom - 2 * radius * progress / 100f;
            float amplitude = progress >= 100 ? 0 : radius / 12;
            wavePath.reset();
            wavePath.moveTo(left, bottom);
            for (float x = left; x <= right; x += 2) {
                double angle = (x - left) / (2 * radius) * 2 * Math.PI + phase;
                wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
            }
            wavePath.lineTo(right, bottom);
            wavePath.close();
            circlePath.reset();
            circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circlePath);
            canvas.drawPath(wavePath, waterPaint);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);

        canvas.drawText(progress + "%", cx, cy, textPaint);
        if (state.length() > 0) {
            canvas.drawText(state, cx, cy - statePaint.ascent() + statePaint.descent(), statePaint);
        }
    }
}
