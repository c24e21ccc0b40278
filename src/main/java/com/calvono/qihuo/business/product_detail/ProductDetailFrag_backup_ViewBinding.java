/*
 * Connects the view fields of a ProductDetailFrag_backup to views inside an inflated layout, and
 * later releases them. The constructor looks up each layout id under the source view, checks the
 * view's type, and stores it in the matching field on the target. unbind sets each of those same
 * fields back to null, in the same order. The shared target reference is set in the constructor
 * and cleared on the first unbind, so each instance supports one bind followed by at most one
 * unbind.
 */
package com.calvono.qihuo.business.product_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.wei.android.lib.colorview.view.ColorEditText;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CustomViewPager;
import com.calvono.qihuo.widget.KeyboardEditText;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

/**
 * Implements ButterKnife's Unbinder so the fragment can keep this object and release its views
 * through a single unbind() call when its view is torn down.
 */
public class ProductDetailFrag_backup_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled in. It is non-null from construction until the
   * first unbind(), and unbind() uses a null value to detect a repeated call.
   */
  private ProductDetailFrag_backup target;

  /**
   * Must run on the main thread, and only after the layout containing every id below has been
   * inflated under source. If any id is missing or has an unexpected type, construction stops with
   * an exception at that line, and the fields assigned before it stay set on the target.
   */
  @UiThread
  public ProductDetailFrag_backup_ViewBinding(ProductDetailFrag_backup target, View source) {
    this.target = target;

    // findRequiredViewAsType searches the hierarchy under source by id and casts the result to the
    // given class. The quoted field description is used only in the exception message when the
    // view is absent or the cast fails.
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
    // The RecyclerView is only located here. Its adapter and layout manager have to be attached by
    // the fragment afterwards.
    target.mRvDescPics = Utils.findRequiredViewAsType(source, R.id.rv_desc_pics, "field 'mRvDescPics'", RecyclerView.class);
    // The layout must declare this view as the project's AlphaTitleScrollView and not a plain
    // ScrollView. Otherwise the cast check fails and binding stops.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", AlphaTitleScrollView.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The id toolbar_1 is the one looked up, so renaming it in the layout means changing it here
    // as well.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_1, "field 'mToolbar'", Toolbar.class);
    target.mTvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'mTvFavor'", ChangeDrawableTextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", ChangeDrawableTextView.class);
    target.mBtResale = Utils.findRequiredViewAsType(source, R.id.bt_resale, "field 'mBtResale'", VectorCompatTextView.class);
    target.mBtDirectBuy = Utils.findRequiredViewAsType(source, R.id.bt_direct_buy, "field 'mBtDirectBuy'", TextView.class);
    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
    target.mTvShortDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_desc, "field 'mTvShortDesc'", TextView.class);
    target.mRlConsult = Utils.findRequiredViewAsType(source, R.id.rl_consult, "field 'mRlConsult'", RoundLinearLayout.class);
    target.mTvLocking = Utils.findRequiredViewAsType(source, R.id.tv_locking, "field 'mTvLocking'", ChangeDrawableTextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.cbDownload = Utils.findRequiredViewAsType(source, R.id.cb_download, "field 'cbDownload'", CardView.class);
    // vpTop must be a CustomViewPager in the layout, which lets the fragment use that class's own
    // methods through this field without casting.
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", CustomViewPager.class);
    target.rgVideoOrPic = Utils.findRequiredViewAsType(source, R.id.rg_video_or_pic, "field 'rgVideoOrPic'", RadioGroup.class);
    target.tvCurrentPos = Utils.findRequiredViewAsType(source, R.id.tv_current_pos, "field 'tvCurrentPos'", TextView.class);
    target.tvFindSimilar = Utils.findRequiredViewAsType(source, R.id.tv_find_similar, "field 'tvFindSimilar'", ColorTextView.class);
    target.tvLend = Utils.findRequiredViewAsType(source, R.id.tv_lend, "field 'tvLend'", ColorTextView.class);
    target.tvWarehouseNumber = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_number, "field 'tvWarehouseNumber'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.rlCustomer = Utils.findRequiredViewAsType(source, R.id.rl_customer, "field 'rlCustomer'", RoundLinearLayout.class);
    target.tvFavorHint = Utils.findRequiredViewAsType(source, R.id.tv_favor_hint, "field 'tvFavorHint'", ColorTextView.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'flToTop'", LinearLayout.class);
    target.tvLockTime = Utils.findRequiredViewAsType(source, R.id.tv_lock_time, "field 'tvLockTime'", TextView.class);
    target.rlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rlLock'", RoundLinearLayout.class);
    target.tvNakedSize = Utils.findRequiredViewAsType(source, R.id.tv_naked_size, "field 'tvNakedSize'", TextView.class);
    // Binding only stores the WebView reference. Any settings or loaded content come from the
    // fragment's own code.
    target.wvProtocol = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'wvProtocol'", WebView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.flLockPanel = Utils.findRequiredViewAsType(source, R.id.fl_lock_panel, "field 'flLockPanel'", FrameLayout.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.flDownload = Utils.findRequiredViewAsType(source, R.id.fl_download, "field 'flDownload'", FrameLayout.class);
    target.tvPricePreview = Utils.findRequiredViewAsType(source, R.id.tv_price_preview, "field 'tvPricePreview'", TextView.class);
    // The custom keyboard view is bound like any other view. Here it is typed as MyKeyBoardView,
    // while the editable price field further down is typed as KeyboardEditText.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", MyKeyBoardView.class);
    target.tvWang = Utils.findRequiredViewAsType(source, R.id.tv_wang, "field 'tvWang'", ColorTextView.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", ColorTextView.class);
    target.llPriceSwitchPanel = Utils.findRequiredViewAsType(source, R.id.ll_price_switch_panel, "field 'llPriceSwitchPanel'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llChangePrice = Utils.findRequiredViewAsType(source, R.id.ll_change_price, "field 'llChangePrice'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    // The field etResalePrice is filled from the id tv_resale_price, and the view with that id
    // must be a KeyboardEditText for the cast to pass. The field name and the id name differ, so a
    // search for one will not find the other.
    target.etResalePrice = Utils.findRequiredViewAsType(source, R.id.tv_resale_price, "field 'etResalePrice'", KeyboardEditText.class);
    target.tvResalePriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_resale_price_unit, "field 'tvResalePriceUnit'", TextView.class);
    target.flResaleDialog = Utils.findRequiredViewAsType(source, R.id.fl_resale_dialog, "field 'flResaleDialog'", FrameLayout.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.etProductDesc = Utils.findRequiredViewAsType(source, R.id.et_product_desc, "field 'etProductDesc'", ColorEditText.class);
    target.tvEditDesc = Utils.findRequiredViewAsType(source, R.id.tv_edit_desc, "field 'tvEditDesc'", TextView.class);
    target.tvResaleCancel = Utils.findRequiredViewAsType(source, R.id.tv_resale_cancel, "field 'tvResaleCancel'", TextView.class);
    target.tvResaleOk = Utils.findRequiredViewAsType(source, R.id.tv_resale_ok, "field 'tvResaleOk'", TextView.class);
    // findRequiredView does no cast, so line4 may be any View subclass in the layout. It only has
    // to exist.
    target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
    target.tvPricePreviewHint1 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_hint_1, "field 'tvPricePreviewHint1'", TextView.class);
    target.rlOnePrice = Utils.findRequiredViewAsType(source, R.id.rl_one_price, "field 'rlOnePrice'", RelativeLayout.class);
    target.clResale = Utils.findRequiredViewAsType(source, R.id.cl_resale, "field 'clResale'", ColorLinearLayout.class);
    target.tvDownloadVideo = Utils.findRequiredViewAsType(source, R.id.tv_download_video, "field 'tvDownloadVideo'", TextView.class);
    target.tvForwardPics = Utils.findRequiredViewAsType(source, R.id.tv_forward_pics, "field 'tvForwardPics'", TextView.class);
    target.tvCancelResaleBottom = Utils.findRequiredViewAsType(source, R.id.tv_cancel_resale_bottom, "field 'tvCancelResaleBottom'", TextView.class);
    target.llBottomResale = Utils.findRequiredViewAsType(source, R.id.ll_bottom_resale, "field 'llBottomResale'", LinearLayout.class);
    // This is the last lookup. Any field added to the fragment with a binding here also needs a
    // matching null assignment in unbind().
    target.flBottomResale = Utils.findRequiredViewAsType(source, R.id.fl_bottom_resale, "field 'flBottomResale'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the field can be cleared before the views are
    // released while the fragment stays reachable for the assignments that follow.
    ProductDetailFrag_backup target = this.target;
    // A second call finds the target already null and throws, rather than silently doing nothing.
    // Callers must therefore unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means that if anything below were to fail, a retry would still
    // be rejected instead of running on a half-cleared fragment.
    this.target = null;

    // Nulling every view field drops the fragment's references to the view tree, so the tree can
    // be collected even while the fragment instance lives on. Any use of these fields after this
    // point sees null.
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
    target.mTvFavor = null;
    target.mTvContact = null;
    target.mBtResale = null;
    target.mBtDirectBuy = null;
    target.mFlMain = null;
    target.mTvShortDesc = null;
    target.mRlConsult = null;
    target.mTvLocking = null;
    target.tvDownload = null;
    target.cbDownload = null;
    target.vpTop = null;
    target.rgVideoOrPic = null;
    target.tvCurrentPos = null;
    target.tvFindSimilar = null;
    target.tvLend = null;
    target.tvWarehouseNumber = null;
    target.tvId = null;
    target.rlCustomer = null;
    target.tvFavorHint = null;
    target.flToTop = null;
    target.tvLockTime = null;
    target.rlLock = null;
    target.tvNakedSize = null;
    target.wvProtocol = null;
    target.tvCancel = null;
    target.tvOk = null;
    target.llBottom = null;
    target.flLockPanel = null;
    target.tvOriginalPrice = null;
    target.flDownload = null;
    target.tvPricePreview = null;
    target.keyboardView = null;
    target.tvWang = null;
    target.tvYuan = null;
    target.llPriceSwitchPanel = null;
    target.tvHint = null;
    target.llChangePrice = null;
    target.etPrice = null;
    target.etResalePrice = null;
    target.tvResalePriceUnit = null;
    target.flResaleDialog = null;
    target.rbVideo = null;
    target.rbPic = null;
    target.etProductDesc = null;
    target.tvEditDesc = null;
    target.tvResaleCancel = null;
    target.tvResaleOk = null;
    target.line4 = null;
    target.tvPricePreviewHint1 = null;
    target.rlOnePrice = null;
    target.clResale = null;
    target.tvDownloadVideo = null;
    target.tvForwardPics = null;
    target.tvCancelResaleBottom = null;
    target.llBottomResale = null;
    // The fields are cleared in the same order they were bound. Keeping the two lists the same
    // length and order makes it easy to check that no field is left holding a view.
    target.flBottomResale = null;
  }
}
