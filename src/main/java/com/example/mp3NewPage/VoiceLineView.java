package com.example.mp3NewPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wavy line across the view showing how loud the microphone is: the louder the last volume
 * given (0-100, such as decibels from the recorder), the higher the wave; each new volume also
 * moves the wave along.
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;
    private static final float WAVES = 2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude;
    private float mPhase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x3a, 0x9c, 0xf0));
    }

    /**
     * Sets the loudness to show, from 0 (a flat line) to 100 (the full height).
     */
    public void setVolume(int volume) {
        mAmplitude = Math.max(0, Math.min(MAX_VOLUME, volume)) / (float) MAX_VOLUME;
        mPhase += (float) (Math.PI / 3);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float middle = getPaddingTop() + height / 2f;
        float maxOffset = mAmplitude * (height / 2f - mPaint.getStrokeWidth());
        mPath.reset();
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * WAVES * x / width + mPhase;
            // The wave fades out towards both ends so the line starts and ends in the middle.
            double envelope = Math.sin(Math.PI * x / width);
            float y = middle - (float) (maxOffset * envelope * Math.sin(angle));
            if (x == 0) {
                mPath.moveTo(getPaddingLeft() + x, y);
            } else {
                mPath.lineTo(getPaddingLeft() + x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
