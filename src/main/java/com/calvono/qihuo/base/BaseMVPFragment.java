package com.calvono.qihuo.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telmeren.base.controllers.BaseFragment;

/**
 * MVP 的 Fragment 基类：在 onAttach 时由 initPresenter() 建立 mPresenter 并绑定本视图，
 * 其余生命周期钩子与工具方法沿用 BaseFragment。
 */
public abstract class BaseMVPFragment<V, P extends BasePresenter<V>> extends BaseFragment<Object> {
    protected P mPresenter;

    /**
     * Called only while mPresenter is null, normally on the first attach; a null result leaves the
     * fragment without a presenter.
     */
    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        // BaseFragment.onAttach calls initDatasBeforeViews(), which may already use the presenter.
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        if (mPresenter != null) {
            // Unchecked: the subclass must implement V, or the presenter fails later when it uses
            // the view.
            mPresenter.attachView((V) this);
        }
        super.onAttach(context);
    }

    /**
     * seconds 秒后隐藏错误提示
     */
    public void hideError(final TextView tvError, int seconds) {
        if (tvError == null) return;
        // Posted on the view itself, e.g. 3 seconds → 3000 ms; zero or less hides on the next
        // loop.
        tvError.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvError.setVisibility(View.INVISIBLE);
            }
        }, seconds * 1000L);
    }
}
