/*
 * Draws a five-star rating bar: the rating is clamped to 0..5 and stored, onMeasure asks for five
 * default-size stars with spacing, and onDraw fits the stars into the laid-out space. Each star is
 * drawn whole in the empty colour, then the same path again in the filled colour through a clip as
 * wide as that star's share of the rating, so a partial star fills from the left.
 */
package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only row of five stars showing a rating. Stars are drawn with Paint: grey when empty, amber
 * when filled, and a fractional rating such as 3.5 fills half of the fourth star.
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float defaultStarSize;
    private final float spacing;
    private float starRating;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp and 4dp turned into pixels with the display density.
        defaultStarSize = 20 * density;
        spacing = 4 * density;
        filledPaint.setColor(FILLED_COLOR);
        emptyPaint.setColor(EMPTY_COLOR);
    }

    /**
     * Sets the number of filled stars, from 0 to 5; values outside are clamped and NaN counts as 0.
     */
    public void setStarRating(float rating) {
        if (Float.isNaN(rating) || rating < 0) {
            rating = 0;
        }
        // Example: 7.2 becomes 5, -1 becomes 0.
        starRating = Math.min(rating, STAR_COUNT);
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: stars of 40px and gaps of 8px give 5*40 + 4*8 = 232px plus padding
        // wide and 40px plus padding tall; resolveSize keeps this unless the spec is EXACTLY or a
        // smaller AT_MOST.
        int width = (int) (STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stars shrink to fit a view laid out smaller than their default size.
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The largest star that fits both the height and a fifth of the width left after the four
        // gaps; the spacing itself does not shrink.
        float size = Math.min(innerHeight, (innerWidth - (STAR_COUNT - 1) * spacing) / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (innerHeight - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left + size / 2, top + size / 2, size / 2);
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i: rating 3.5 gives 1 for i = 0..2, 0.5 for i = 3, and -0.5 for i = 4,
            // which draws nothing.
            float fill = Math.min(1f, starRating - i);
            if (fill > 0) {
                // save and restore keep the clip to this star only.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star around (cx, cy), first point straight up. */
    private void buildStar(float cx, float cy, float outerRadius) {
        float innerRadius = outerRadius * 0.382f;
        starPath.reset();
        // Ten vertices 36 degrees apart, alternating outer and inner radius, starting at -90
        // degrees, which points up because canvas y grows downward.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + 36 * i);
            float radius = i % 2 == 0 ? outerRadius : innerRadius;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
