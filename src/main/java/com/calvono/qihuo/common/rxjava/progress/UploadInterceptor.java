/*
 * OkHttp interceptor that reports upload progress for request bodies. intercept swaps the body for
 * a wrapper with the same media type and length. When OkHttp writes the wrapper, it streams the
 * original body through a counting sink and calls the listener after each chunk with bytes written
 * and the total. An unknown length triggers the failure callback once per write, and no progress
 * is reported.
 */
package com.calvono.qihuo.common.rxjava.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 统计请求体写出的字节数，把上传进度报给 OnUploadListener
 */
public class UploadInterceptor implements Interceptor {
    private final OnUploadListener listener;

    public UploadInterceptor(OnUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Bodiless requests such as GET, and a null listener, pass through untouched, so the
        // wrapper below can call the listener without null checks.
        if (request.body() == null || listener == null) {
            return chain.proceed(request);
        }
        Request progressRequest = request.newBuilder()
                .method(request.method(), new ProgressRequestBody(request.body()))
                .build();
        return chain.proceed(progressRequest);
    }

    private static ProgressInfo progress(long currentBytes, long contentLength) {
        ProgressInfo info = new ProgressInfo();
        info.setCurrentBytes(currentBytes);
        info.setContentLength(contentLength);
        return info;
    }

    private class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;

        ProgressRequestBody(RequestBody delegate) {
            this.delegate = delegate;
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
            long length;
            try {
                length = contentLength();
            } catch (IOException e) {
                // A length lookup that throws is treated like an unknown length of -1.
                length = -1;
            }
            final long total = length;
            if (total < 0) {
                // Callbacks run on the thread OkHttp writes the request on, not necessarily the
                // main thread.
                listener.onUploadGetContentLengthFail(progress(0, total));
            }
            Sink counting = new ForwardingSink(sink) {
                // Starts at zero for each writeTo call, so a retried request reports from the
                // beginning again.
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // Counted only after the write returns. For example, chunks of 8192 and 1808
                    // bytes on a 10000-byte body report 8192/10000, then 10000/10000.
                    written += byteCount;
                    if (total >= 0) {
                        listener.onUpLoadProgress(progress(written, total));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Pushes bytes still held in the buffer into the counting sink; without it the tail
            // would be neither written nor reported.
            buffered.flush();
        }
    }
}
