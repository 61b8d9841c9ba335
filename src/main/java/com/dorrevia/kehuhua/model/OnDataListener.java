package com.dorrevia.kehuhua.model;

/**
 * Hears how a data load goes: its progress, the data it brought, or its failure.
 */
public interface OnDataListener {

    void onLoading(long total, long current);

    void onGetDataSuccess(String data);

    void onGetDataError();
}
