package com.dorrevia.kehuhua.mainApps.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrevia.version.view.StudyGridView;

/**
 * The home screen's board of follow tiles: a GridView as tall as all its rows, so that the whole
 * board scrolls with the page around it instead of inside itself.
 */
public class KanBanGridView extends StudyGridView {

    public KanBanGridView(Context context) {
        super(context);
    }

    public KanBanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
