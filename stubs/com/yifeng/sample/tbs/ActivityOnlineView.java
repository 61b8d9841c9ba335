// Stand-in for the TBS sample module's ActivityOnlineView (com.yifeng.sample.tbs): a screen that
// shows the document at the "url" extra in a WebView, titled with the "fileName" extra.
package com.yifeng.sample.tbs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ActivityOnlineView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("fileName"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
