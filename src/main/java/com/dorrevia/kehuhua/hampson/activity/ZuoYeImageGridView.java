package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrevia.version.view.StudyGridView;

/**
 * A grid of icon tiles (the home menu, the second-level menu dialog) that is as tall as all its
 * rows, so it shows every tile inside a scrolling page or a dialog without scrolling itself.
 */
public class ZuoYeImageGridView extends StudyGridView {

    public ZuoYeImageGridView(Context context) {
        super(context);
    }

    public ZuoYeImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
