// Stand-in for the okhttputils library (com.zhy): base callback for RequestCall.execute(Callback).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the background thread; the result goes to onResponse on the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Progress as a fraction from 0 to 1 of {@code total} bytes; main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    public void onAfter(int id) {
    }
}
