package com.calvono.qihuo.common.rxjava;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行、结果回到主线程；传入 Fragment 时随其生命周期取消。
 * The transformers are raw: callers name the body type (e.g. {@code <Void>}) both for
 * {@code Observable<Response<Void>>} and for plain {@code Observable<Boolean>} streams.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RxSchedulers {

    // Use this where no fragment lifecycle applies; the subscription then lives until it completes
    // or is disposed.
    public static <T> ObservableTransformer compose() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer compose(final RxFragment fragment) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // bindToLifecycle disposes at the event matching the one it was subscribed in. For
                // example, subscribing after onViewCreated ends at onDestroyView.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(fragment.bindToLifecycle());
            }
        };
    }

    /**
     * view 须是 RxFragment（MVP 的视图即 Fragment 本身）；F 为调用处写明的 Fragment 类型
     */
    public static <T, F> ObservableTransformer compose(Object view) {
        // Throws ClassCastException if view is not an RxFragment.
        return compose((RxFragment) view);
    }
}
