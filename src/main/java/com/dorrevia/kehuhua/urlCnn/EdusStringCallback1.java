package com.dorrevia.kehuhua.urlCnn;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The callback of the app's server calls: it hands each answer or error on to onResponse1 or
 * onError1.
 */
public abstract class EdusStringCallback1 extends StringCallback {

    protected Context mContext;

    public EdusStringCallback1(Context context) {
        this.mContext = context;
    }

    public abstract void onResponse1(String response, int id);

    public abstract void onError1(Call call, Exception e, int id);

    @Override
    public void onResponse(String response, int id) {
        onResponse1(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError1(call, e, id);
    }
}
