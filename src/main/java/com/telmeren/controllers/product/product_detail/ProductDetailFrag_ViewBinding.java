/*
 * Binds the views of a product detail layout to fields of a ProductDetailFrag and clears them
 * again. The constructor looks each view up in the given source view by resource id, checks its
 * type and stores it on the target; unbind drops the target and sets each of those fields back to
 * null. Construct once per inflated view, then call unbind exactly once before the views go away.
 */
package com.telmeren.controllers.product.product_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.CustomViewPager;

public class ProductDetailFrag_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private ProductDetailFrag target;

  /**
   * Must run on the main thread, after source has been inflated, because every lookup below is
   * required.
   */
  @UiThread
  public ProductDetailFrag_ViewBinding(ProductDetailFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // from source or the view has another type, so a layout change that drops or retypes any of
    // these views breaks binding here.
    target.mFlTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", FrameLayout.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'mTvWater'", TextView.class);
    target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", TextView.class);
    target.mTvBraceletSize = Utils.findRequiredViewAsType(source, R.id.tv_bracelet_size, "field 'mTvBraceletSize'", TextView.class);
    target.mTvSizeInfos = Utils.findRequiredViewAsType(source, R.id.tv_size_infos, "field 'mTvSizeInfos'", TextView.class);
    target.mRvDescPics = Utils.findRequiredViewAsType(source, R.id.rv_desc_pics, "field 'mRvDescPics'", RecyclerView.class);
    // mScrollView, vpTop and tvFindSimilar need the app's own or library view classes, so the
    // layout must use those exact classes at these ids.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", AlphaTitleScrollView.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field mToolbar is bound to the id toolbar_1, not toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_1, "field 'mToolbar'", Toolbar.class);
    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
    target.mTvShortDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_desc, "field 'mTvShortDesc'", TextView.class);
    target.mRlConsult = Utils.findRequiredViewAsType(source, R.id.rl_consult, "field 'mRlConsult'", RoundLinearLayout.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", CustomViewPager.class);
    target.rgVideoOrPic = Utils.findRequiredViewAsType(source, R.id.rg_video_or_pic, "field 'rgVideoOrPic'", RadioGroup.class);
    target.tvCurrentPos = Utils.findRequiredViewAsType(source, R.id.tv_current_pos, "field 'tvCurrentPos'", TextView.class);
    target.tvFindSimilar = Utils.findRequiredViewAsType(source, R.id.tv_find_similar, "field 'tvFindSimilar'", ColorTextView.class);
    target.tvWarehouseNumber = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_number, "field 'tvWarehouseNumber'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // flToTop is bound as a LinearLayout, so its view in the layout must be a LinearLayout or
    // subclass.
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'flToTop'", LinearLayout.class);
    target.tvNakedSize = Utils.findRequiredViewAsType(source, R.id.tv_naked_size, "field 'tvNakedSize'", TextView.class);
    target.flDownload = Utils.findRequiredViewAsType(source, R.id.fl_download, "field 'flDownload'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFrag target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment even after this
    // call.
    this.target = null;

    // Every field set in the constructor is nulled here; a new binding added above needs a
    // matching line in this list.
    target.mFlTop = null;
    target.mTvProductTitle = null;
    target.mTvPrice = null;
    target.mTvLocation = null;
    target.mRlTop = null;
    target.mTvCategory = null;
    target.mTvWater = null;
    target.mTvColor = null;
    target.mTvBraceletSize = null;
    target.mTvSizeInfos = null;
    target.mRvDescPics = null;
    target.mScrollView = null;
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mFlMain = null;
    target.mTvShortDesc = null;
    target.mRlConsult = null;
    target.tvDownload = null;
    target.vpTop = null;
    target.rgVideoOrPic = null;
    target.tvCurrentPos = null;
    target.tvFindSimilar = null;
    target.tvWarehouseNumber = null;
    target.tvId = null;
    target.flToTop = null;
    target.tvNakedSize = null;
    target.flDownload = null;
  }
}
