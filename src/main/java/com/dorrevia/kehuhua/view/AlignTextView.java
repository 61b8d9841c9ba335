package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that justifies its text: the characters of each line are spread over the whole
 * width, so labels such as "姓名" and "联系电话" of a form column start and end at the same
 * place. The last line of a paragraph keeps its normal spacing, unless it is the only line.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text to justify; null shows nothing.
     */
    public void setAlingText(String text) {
        setText(text == null ? "" : text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null || text.length() == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            boolean paragraphEnd = line.endsWith("\n");
            if (paragraphEnd) {
                line = line.substring(0, line.length() - 1);
            }
            if (i < lineCount - 1) {
                // A wrapped line keeps the spaces it broke at; they take no part in the spacing.
                while (line.endsWith(" ")) {
                    line = line.substring(0, line.length() - 1);
                }
            }
            float y = top + layout.getLineBaseline(i);
            boolean lastLine = i == lineCount - 1 && lineCount > 1;
            if (lastLine || paragraphEnd || line.codePointCount(0, line.length()) < 2) {
                canvas.drawText(line, left + layout.getLineLeft(i), y, paint);
            } else {
                drawJustified(canvas, line, left, y, width, paint);
            }
        }
    }

    /**
     * Draws one line with the free width shared out equally between its characters. A line
     * wider than the view (free width below zero) is drawn as it is.
     */
    private void drawJustified(Canvas canvas, String line, float x, float y, float width, TextPaint paint) {
        int count = line.codePointCount(0, line.length());
        float gap = (width - paint.measureText(line)) / (count - 1);
        if (gap < 0) {
            gap = 0;
        }
        int index = 0;
        while (index < line.length()) {
            int next = line.offsetByCodePoints(index, 1);
            String c = line.substring(index, next);
            canvas.drawText(c, x, y, paint);
            x += paint.measureText(c) + gap;
            index = next;
        }
    }
}
