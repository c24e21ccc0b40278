/*
 * Tells one registered listener whether the scrolled content has reached its bottom edge. The true
 * callback fires once per arrival at the bottom, and the false callback fires on every scroll
 * change away from it.
 */
package com.calvono.qihuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

	/**
	 * Counts consecutive scroll changes at the bottom so that only the first one notifies.
	 */
	private int _calCount;

	private OnScrollBottomListener _listener;

	public void registerOnScrollViewScrollToBottom(
			OnScrollBottomListener listener) {
		this._listener = listener;
	}

	public void unRegisterOnScrollViewScrollToBottom() {
		this._listener = null;
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = getChildAt(0);
		// The bottom is reached when viewport height plus scroll offset covers the first child's
		// height, for example 800 + 1200 >= 2000.
		if (getHeight() + getScrollY() >= view.getHeight()) {
			this._calCount++;
			if (this._calCount == 1 && this._listener != null) {
				this._listener.scrollToBottom(true);
			}
		} else {
			this._calCount = 0;
			if (this._listener != null) {
				this._listener.scrollToBottom(false);
			}
		}
	}

	public interface OnScrollBottomListener {
		public void scrollToBottom(boolean isBottom);
	}
}
