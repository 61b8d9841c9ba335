package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrevia.version.view.StudyGridView;

/**
 * GridView that lays out all of its rows instead of scrolling, so it can sit inside a ScrollView
 * (the tag grid of the evaluation screen) with every item on screen and clickable.
 */
public class ClickableGridView extends StudyGridView {

    public ClickableGridView(Context context) {
        super(context);
    }

    public ClickableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
