/*
 * Connects the views of an inflated product detail layout to the view fields of a
 * ProductDetailFrag, and later clears those fields again. The constructor looks up each view by
 * resource id under a root view, checks its type and stores it straight into the fragment's field.
 * unbind() sets the same fields back to null and drops the link to the fragment. The calls must
 * come in order: construct once, so that the fields are filled before the fragment reads them,
 * then call unbind at most once, since a second call throws.
 */
package com.calvono.qihuo.business.fragment.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.xw.repo.VectorCompatTextView;
import com.youth.banner.Banner;
import com.dorrefen.xlhratingbar_lib.XLHRatingBar;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.AlphaTitleScrollView;
import com.calvono.qihuo.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Used as an Unbinder, so the owner keeps this object after binding and calls unbind() when the
 * fragment's views should no longer be held.
 */
public class ProductDetailFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(). A null value marks the bindings as
   * cleared, which is the state unbind() checks to reject a second call.
   */
  private ProductDetailFrag target;

  /**
   * Runs on the UI thread, as the annotation requires, because it reads the view tree. source is
   * the root under which every id below is searched. Each lookup that succeeds is written into the
   * target at once, so a failure partway through leaves the earlier fields set and the later ones
   * untouched.
   */
  @UiThread
  public ProductDetailFrag_ViewBinding(ProductDetailFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException if no view with this id exists under
    // source, or if the view found is not of the given class. The quoted "field '...'" text goes
    // into that error so the broken binding can be identified. This means the layout must contain
    // every id bound here with a compatible view type.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mFlTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", FrameLayout.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvWholesalerPrice = Utils.findRequiredViewAsType(source, R.id.tv_wholesaler_price, "field 'mTvWholesalerPrice'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mTvGuarantee = Utils.findRequiredViewAsType(source, R.id.tv_guarantee, "field 'mTvGuarantee'", TextView.class);
    // CircleImageView comes from the app's own widget package, so the view at iv_pic must be that
    // class or a subclass of it, not a plain ImageView.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    // The lookup casts to ImageView, so the layout element with id tv_certification must be an
    // ImageView or a subclass of it, whatever the field's prefix suggests.
    target.mTvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'mTvCertification'", ImageView.class);
    target.mTvAttentionSum = Utils.findRequiredViewAsType(source, R.id.tv_attention_sum, "field 'mTvAttentionSum'", TextView.class);
    // This is the only lookup that uses findRequiredView without a class. The view is stored as a
    // plain View, so any view type under v_line is accepted, and only a missing id fails.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mTvNewestAndStock = Utils.findRequiredViewAsType(source, R.id.tv_newest_and_stock, "field 'mTvNewestAndStock'", TextView.class);
    target.mTvConcernSum = Utils.findRequiredViewAsType(source, R.id.tv_concern_sum, "field 'mTvConcernSum'", TextView.class);
    target.mTvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'mTvNews'", TextView.class);
    target.mLlStoreInfoPanel = Utils.findRequiredViewAsType(source, R.id.ll_store_info_panel, "field 'mLlStoreInfoPanel'", LinearLayout.class);
    target.mBtEnterStore = Utils.findRequiredViewAsType(source, R.id.bt_enter_store, "field 'mBtEnterStore'", AppCompatButton.class);
    target.mBtContactOwner = Utils.findRequiredViewAsType(source, R.id.bt_contact_owner, "field 'mBtContactOwner'", AppCompatButton.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mLlCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mLlCategory'", LinearLayout.class);
    target.mTvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'mTvWater'", TextView.class);
    target.mLlWater = Utils.findRequiredViewAsType(source, R.id.ll_water, "field 'mLlWater'", LinearLayout.class);
    target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", TextView.class);
    target.mLlColor = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'mLlColor'", LinearLayout.class);
    target.mTvBraceletSize = Utils.findRequiredViewAsType(source, R.id.tv_bracelet_size, "field 'mTvBraceletSize'", TextView.class);
    target.mLlBraceletSize = Utils.findRequiredViewAsType(source, R.id.ll_bracelet_size, "field 'mLlBraceletSize'", LinearLayout.class);
    target.mTvSizeInfos = Utils.findRequiredViewAsType(source, R.id.tv_size_infos, "field 'mTvSizeInfos'", TextView.class);
    target.mLlSize = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'mLlSize'", LinearLayout.class);
    target.mTvNaked = Utils.findRequiredViewAsType(source, R.id.tv_naked, "field 'mTvNaked'", TextView.class);
    target.mLlNaked = Utils.findRequiredViewAsType(source, R.id.ll_naked, "field 'mLlNaked'", LinearLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLlDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'mLlDesc'", LinearLayout.class);
    target.mRvDescPics = Utils.findRequiredViewAsType(source, R.id.rv_desc_pics, "field 'mRvDescPics'", RecyclerView.class);
    target.mRvMaybeLikes = Utils.findRequiredViewAsType(source, R.id.rv_maybe_likes, "field 'mRvMaybeLikes'", RecyclerView.class);
    // AlphaTitleScrollView is an app widget. Binding it here only stores the reference; any scroll
    // listeners are attached by the fragment, not by this class.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", AlphaTitleScrollView.class);
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
    target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
    // The id looked up is toolbar_1, not an id matching the field name. Renaming the layout id
    // requires changing this line, not the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_1, "field 'mToolbar'", Toolbar.class);
    target.mTvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'mTvFavor'", VectorCompatTextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", VectorCompatTextView.class);
    // The Bt prefix does not decide the type. The cast is to VectorCompatTextView, so bt_resale
    // must be that class or a subclass of it, not a button.
    target.mBtResale = Utils.findRequiredViewAsType(source, R.id.bt_resale, "field 'mBtResale'", VectorCompatTextView.class);
    target.mBtDirectBuy = Utils.findRequiredViewAsType(source, R.id.bt_direct_buy, "field 'mBtDirectBuy'", TextView.class);
    target.mIvFavorStore = Utils.findRequiredViewAsType(source, R.id.iv_favor_store, "field 'mIvFavorStore'", AppCompatImageView.class);
    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mTvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'mTvLeft1'", VectorCompatTextView.class);
    target.mTextView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'mTextView7'", TextView.class);
    target.mFlResale = Utils.findRequiredViewAsType(source, R.id.fl_resale, "field 'mFlResale'", FrameLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mTvShortDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_desc, "field 'mTvShortDesc'", TextView.class);
    target.mLlShortDesc = Utils.findRequiredViewAsType(source, R.id.ll_short_desc, "field 'mLlShortDesc'", LinearLayout.class);
    // XLHRatingBar comes from a third-party library. If its class name or package changes, this
    // cast and the import must change with it, or binding fails at runtime with the type error
    // described above.
    target.mXlbar = Utils.findRequiredViewAsType(source, R.id.xlbar, "field 'mXlbar'", XLHRatingBar.class);
    target.mTvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mTvCredit'", TextView.class);
    target.mTvCreditHint = Utils.findRequiredViewAsType(source, R.id.tv_credit_hint, "field 'mTvCreditHint'", TextView.class);
    // The three "rl" ids here are cast to RoundLinearLayout, not RelativeLayout, so their layout
    // elements must be of that type.
    target.mRlCustomer = Utils.findRequiredViewAsType(source, R.id.rl_customer, "field 'mRlCustomer'", RoundLinearLayout.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RoundLinearLayout.class);
    target.mRlConsult = Utils.findRequiredViewAsType(source, R.id.rl_consult, "field 'mRlConsult'", RoundLinearLayout.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    target.mTvLocking = Utils.findRequiredViewAsType(source, R.id.tv_locking, "field 'mTvLocking'", VectorCompatTextView.class);
    // The last two fields break the m prefix pattern used elsewhere. The fragment declares them
    // under exactly these names, and unbind() clears them under the same names.
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.cbDownload = Utils.findRequiredViewAsType(source, R.id.cb_download, "field 'cbDownload'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local first so that the member can be nulled right away while
    // the fields are still reachable through the local.
    ProductDetailFrag target = this.target;
    // A repeat call finds target already null and throws instead of silently doing nothing.
    // Callers must ensure unbind runs only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The member is cleared before the fields, so even if clearing were interrupted, the binding
    // would already count as released.
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order. A field bound
    // above but not listed here would keep its view alive after unbind.
    target.mBanner = null;
    target.mVideoPlayer = null;
    target.mFlTop = null;
    target.mTvProductTitle = null;
    target.mTvPrice = null;
    target.mTvWholesalerPrice = null;
    target.mTvLocation = null;
    target.mRlTop = null;
    target.mTvGuarantee = null;
    target.mIvPic = null;
    target.mTvStoreName = null;
    target.mTvCertification = null;
    target.mTvAttentionSum = null;
    target.mVLine = null;
    target.mTvNewestAndStock = null;
    target.mTvConcernSum = null;
    target.mTvNews = null;
    target.mLlStoreInfoPanel = null;
    target.mBtEnterStore = null;
    target.mBtContactOwner = null;
    target.mTvCategory = null;
    target.mLlCategory = null;
    target.mTvWater = null;
    target.mLlWater = null;
    target.mTvColor = null;
    target.mLlColor = null;
    target.mTvBraceletSize = null;
    target.mLlBraceletSize = null;
    target.mTvSizeInfos = null;
    target.mLlSize = null;
    target.mTvNaked = null;
    target.mLlNaked = null;
    target.mTvDesc = null;
    target.mLlDesc = null;
    target.mRvDescPics = null;
    target.mRvMaybeLikes = null;
    target.mScrollView = null;
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mTvRight3 = null;
    target.mToolbar = null;
    target.mTvFavor = null;
    target.mTvContact = null;
    target.mBtResale = null;
    target.mBtDirectBuy = null;
    target.mIvFavorStore = null;
    target.mFlMain = null;
    target.mLlMain = null;
    target.mTvLeft1 = null;
    target.mTextView7 = null;
    target.mFlResale = null;
    target.mIvThumb = null;
    target.mFlVideo = null;
    target.mTvShortDesc = null;
    target.mLlShortDesc = null;
    target.mXlbar = null;
    target.mTvCredit = null;
    target.mTvCreditHint = null;
    target.mRlCustomer = null;
    target.mRlPhone = null;
    target.mRlConsult = null;
    target.mTvPrompt = null;
    target.mTvLocking = null;
    // The two download views are cleared last, matching the end of the constructor. Any field
    // added to the constructor needs its own null assignment here.
    target.tvDownload = null;
    target.cbDownload = null;
  }
}
