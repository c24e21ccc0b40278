package com.calvono.qihuo.base;

/**
 * MVP 的 Presenter：持有视图，请求结果通过 view 回调
 */
public class BasePresenter<V> {
    /**
     * Null until attachView, and never cleared by this class.
     */
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
