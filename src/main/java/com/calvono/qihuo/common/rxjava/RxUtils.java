/*
 * Small RxJava helpers for Android views: a once-per-second countdown, click streams throttled to
 * the first click in each one-second window, bulk disposal of subscriptions, and a main-thread
 * timer. The click helpers either return the Disposable for the caller to cancel, for example
 * through cancelAll, or bind the subscription to a view's attachment with RxLifecycleAndroid.
 */
package com.calvono.qihuo.common.rxjava;

import android.view.LayoutInflater;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.calvono.qihuo.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RxUtils {

    public interface OnClickCallBack {
        public void click();
    }

    public void coundown() {

    }

    /**
     * 倒计时，负数按0处理
     *
     * @param countTieme 倒计时秒数
     * @return 每秒发射剩余时间，直到0
     */
    public static Observable<Integer> coundown(final int countTieme) {
        // Example: 3 emits 3, 2, 1, 0, the first at once because interval starts with no delay,
        // then one per second; take(count + 1) ends the stream after the 0. A negative value is
        // clamped, so -5 emits a single 0.
        int clampedCount = countTieme;

        if (countTieme < 0) {
            clampedCount = 0;
        }
        final int startCount = clampedCount;

        // interval ticks on RxJava's computation scheduler by default; observeOn moves the mapped
        // values to the main thread.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (startCount - aLong.intValue());
                    }
                })
                .take(clampedCount + 1);
    }

    /**
     * 避免重复点击同一个控件
     *
     * @param view
     * @param onClickCallBack
     * @return
     */
    public static Disposable oneClick(final View view, final OnClickCallBack onClickCallBack) {
        // throttleFirst passes the first click and drops the rest for one second; the caller owns
        // the returned Disposable and must dispose it to release the listener.
        return RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onClickCallBack != null) {
                            onClickCallBack.click();
                        }
                    }
                });
    }

    /**
     * Clicks are watched on a newly inflated view with no parent; bindView ends the stream when
     * that view detaches from a window.
     */
    public static Disposable oneClickV2(int layoutId, final OnClickCallBack onClickCallBack) {
        final View view = LayoutInflater.from(App.getContext()).inflate(layoutId, null);
        return RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(view))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onClickCallBack != null) {
                            onClickCallBack.click();
                        }
                    }
                });
    }

    /**
     * Instance variant for chaining: the Disposable is not kept, so only the view's detachment
     * ends the subscription.
     */
    public RxUtils oneClickV2(final View view, final OnClickCallBack onClickCallBack) {
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(view))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onClickCallBack != null) {
                            onClickCallBack.click();
                        }
                    }
                });
        return this;
    }

    /**
     * 批量取消订阅
     */
    public static void cancelAll(Disposable... subscriptions) {
        // Null or already disposed entries are skipped, and a null or empty array does nothing.
        if (subscriptions != null && subscriptions.length > 0) {
            for (Disposable subscription : subscriptions) {
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
        }
    }

    /**
     * List version with the same skipping rules.
     */
    public static void cancelAll(List<Disposable> subscriptions) {
        if (subscriptions != null && subscriptions.size() > 0) {
            for (Disposable subscription : subscriptions) {
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
        }
    }

    /**
     * Returns the throttled stream without subscribing, so nothing is listened to until the caller
     * subscribes.
     */
    public static Observable<Object> avoidTwoClick(View view) {
        return RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 指定延迟一段时间后发送
     *
     * @param delay
     * @param unit
     * @return
     */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        // Emits a single 0L after the delay; the timer runs on the computation scheduler by
        // default, and observeOn delivers the value on the main thread.
        return Observable.timer(delay, unit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
