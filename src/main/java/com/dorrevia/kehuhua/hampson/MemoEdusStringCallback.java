package com.dorrevia.kehuhua.hampson;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The callback of the teacher screens' server calls: it hands each answer on to edusOnResponse;
 * the caller handles errors in onError.
 */
public abstract class MemoEdusStringCallback extends StringCallback {

    protected Context mContext;

    public MemoEdusStringCallback(Context context) {
        this.mContext = context;
    }

    public abstract void edusOnResponse(String response, int id);

    @Override
    public void onResponse(String response, int id) {
        edusOnResponse(response, id);
    }
}
