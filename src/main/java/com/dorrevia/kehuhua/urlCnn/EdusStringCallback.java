package com.dorrevia.kehuhua.urlCnn;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * A plain server-call callback that keeps the calling screen's context; the caller handles the
 * answer and the error itself in onResponse and onError.
 */
public abstract class EdusStringCallback extends StringCallback {

    protected Context mContext;

    public EdusStringCallback(Context context) {
        this.mContext = context;
    }
}
