package com.dorrevia.kehuhua.webView;

/**
 * The web pages' request codes.
 */
public class CrudActivity {

    /** Picking a file for a page's file input. */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
}
