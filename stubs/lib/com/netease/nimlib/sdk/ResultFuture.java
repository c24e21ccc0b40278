// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk;

/**
 * A request of the in-process world that is already decided: the callback gets the outcome on the
 * main thread after it is set. Codes follow the SDK: 200 success, 302 wrong account or token,
 * 1000 not logged in.
 */
public class ResultFuture<T> implements AbortableFuture<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_WRONG_ACCOUNT_OR_TOKEN = 302;
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private final int code;
    private final T result;

    private ResultFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> ResultFuture<T> success(T result) {
        return new ResultFuture<>(CODE_SUCCESS, result);
    }

    public static <T> ResultFuture<T> failure(int code) {
        return new ResultFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (code == CODE_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
