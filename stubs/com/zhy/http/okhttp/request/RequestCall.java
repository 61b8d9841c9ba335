// Stand-in for the okhttputils library (com.zhy): runs a built request through okhttp3, results posted to the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /** Synchronous call; the caller owns (and must close) the returned response. */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /** Asynchronous call; every callback method except parseNetworkResponse runs on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request toSend = request;
        if (callback != null && request.body() instanceof MultipartBody) {
            toSend = request.newBuilder()
                    .method(request.method(), new ProgressRequestBody(request.body(), callback, id, main))
                    .build();
        }
        // Callback.onBefore is never called here, unlike okhttputils, whose RequestCall calls it
        // with the request before enqueueing when the callback is not null.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(toSend).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // okhttputils also reports a response to a call that was canceled as an error;
                    // this stub never checks call.isCanceled().
                    if (callback == null) {
                        return;
                    }
                    // The status check here is fixed to response.isSuccessful(); okhttputils
                    // instead asks callback.validateReponse, so overriding that method has no
                    // effect in this stub.
                    if (!response.isSuccessful()) {
                        postError(main, callback, call,
                                new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    postError(main, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void postError(Handler main, final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /** Wraps a multipart body to report upload progress through Callback.inProgress on the main thread. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final int id;
        private final Handler main;

        ProgressRequestBody(RequestBody delegate, Callback<?> callback, int id, Handler main) {
            this.delegate = delegate;
            this.callback = callback;
            this.id = id;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final float progress = written * 1.0f / total;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress, total, id);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
