/*
 * Binds a CSearchView to the views inside a source view. Seven views are looked up by id and
 * stored on the target's fields. Four of them (clear, cancel, rubbish and container) also get a
 * debounced click listener that forwards to target.onViewClicked. Those four views are kept in
 * this object's own fields so that unbind can detach their listeners later. The constructor must
 * run first, and unbind may run only once after it.
 */
package com.calvono.qihuo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvono.qihuo.R;

public class CSearchView_ViewBinding implements Unbinder {
  private CSearchView target;

  private View view2131296883;

  private View view2131297796;

  private View view2131296958;

  private View view2131297065;

  @UiThread
  public CSearchView_ViewBinding(CSearchView target) {
    // Searches the target itself for its children, for the case where the target is the view that
    // holds them.
    this(target, target);
  }

  @UiThread
  public CSearchView_ViewBinding(final CSearchView target, View source) {
    this.target = target;

    // Reused for all four clickable lookups, so each found view is copied into its own field
    // before the variable is reassigned.
    View view;
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    view2131296883 = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same handler, which must tell them apart from the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131297796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rubbish, "field 'mIvRubbish' and method 'onViewClicked'");
    target.mIvRubbish = Utils.castView(view, R.id.iv_rubbish, "field 'mIvRubbish'", ImageView.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'mLlContainer' and method 'onViewClicked'");
    target.mLlContainer = Utils.castView(view, R.id.ll_container, "field 'mLlContainer'", RelativeLayout.class);
    view2131297065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view gets no listener, so unbind only has to null its field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CSearchView target = this.target;
    // A second unbind fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest marks this binding as used up, even if a later step throws.
    this.target = null;

    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mIvClear = null;
    target.mTvCancel = null;
    target.mIvRubbish = null;
    target.mLlContainer = null;
    target.mListView = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to
    // target.
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131297796.setOnClickListener(null);
    view2131297796 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131297065.setOnClickListener(null);
    view2131297065 = null;
  }
}
