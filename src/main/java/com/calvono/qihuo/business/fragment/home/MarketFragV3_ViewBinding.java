/*
 * Binds each view field of a MarketFragV3 to a view found under a given root, and later clears
 * those same fields. The constructor looks up each id in source and stores the typed result
 * directly in the fragment's package-visible fields, so the fragment must not read them before
 * construction finishes. unbind drops the stored fragment reference and sets every field back to
 * null, and it can succeed only once per binding. Both methods list the same sixty fields, so a
 * view added to one must be added to the other.
 */
package com.calvono.qihuo.business.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

/**
 * Holds one fragment between the constructor and unbind; through the Unbinder interface, a caller
 * can release the views without knowing this class.
 */
public class MarketFragV3_ViewBinding implements Unbinder {
  /**
   * The bound fragment, or null once unbind has run; unbind relies on that null to detect a second
   * call.
   */
  private MarketFragV3 target;

  /**
   * Every lookup is required. If an id is missing from source, findRequiredViewAsType throws, and
   * the quoted field name in its description argument identifies the field in the error. If the
   * view found is not of the given class, the cast fails with an error too. One bad id therefore
   * aborts the constructor and leaves the fields above it already assigned.
   */
  @UiThread
  public MarketFragV3_ViewBinding(MarketFragV3 target, View source) {
    this.target = target;

    // Each id is searched for within source, so every view bound here must belong to the tree
    // passed in, not merely to the same screen.
    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    // VectorCompatTextView comes from a library, and the matching field in MarketFragV3 must be
    // declared with that type or a supertype for this assignment to compile.
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
    target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mFlSearch'", FrameLayout.class);
    target.mTvHotest = Utils.findRequiredViewAsType(source, R.id.tv_hotest, "field 'mTvHotest'", VectorCompatTextView.class);
    target.mTvNewest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'mTvNewest'", VectorCompatTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", VectorCompatTextView.class);
    target.mFlPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'mFlPrice'", FrameLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    // fl_to_top is requested as a LinearLayout, so the element with that id in the layout must be
    // a LinearLayout, or binding throws.
    target.mFlToTop = Utils.findRequiredViewAsType(source, R.id.fl_to_top, "field 'mFlToTop'", LinearLayout.class);
    target.mTvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", VectorCompatTextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
    // The filter sections that follow (grade, store, category, water, color, size, price) each
    // bind a control icon, a FrameLayout and a RecyclerView. Their text labels are not all bound
    // here: tv_water, tv_color and tv_size come later, which has no effect on the result.
    target.mTvGradeHint = Utils.findRequiredViewAsType(source, R.id.tv_grade_hint, "field 'mTvGradeHint'", TextView.class);
    target.mIvGradeControl = Utils.findRequiredViewAsType(source, R.id.iv_grade_control, "field 'mIvGradeControl'", AppCompatImageView.class);
    target.mFlGrade = Utils.findRequiredViewAsType(source, R.id.fl_grade, "field 'mFlGrade'", FrameLayout.class);
    target.mRvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRvGrade'", RecyclerView.class);
    target.mTvStoreHint = Utils.findRequiredViewAsType(source, R.id.tv_store_hint, "field 'mTvStoreHint'", TextView.class);
    target.mIvStoreControl = Utils.findRequiredViewAsType(source, R.id.iv_store_control, "field 'mIvStoreControl'", AppCompatImageView.class);
    target.mFlStore = Utils.findRequiredViewAsType(source, R.id.fl_store, "field 'mFlStore'", FrameLayout.class);
    target.mRvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'mRvStore'", RecyclerView.class);
    target.mRvCategoryHint = Utils.findRequiredViewAsType(source, R.id.rv_category_hint, "field 'mRvCategoryHint'", RecyclerView.class);
    target.mIvCategoryControl = Utils.findRequiredViewAsType(source, R.id.iv_category_control, "field 'mIvCategoryControl'", AppCompatImageView.class);
    target.mFlCategory = Utils.findRequiredViewAsType(source, R.id.fl_category, "field 'mFlCategory'", FrameLayout.class);
    target.mRvCategorySeries1 = Utils.findRequiredViewAsType(source, R.id.rv_category_series_1, "field 'mRvCategorySeries1'", RecyclerView.class);
    target.mLlCategoryPanel = Utils.findRequiredViewAsType(source, R.id.ll_category_panel, "field 'mLlCategoryPanel'", LinearLayout.class);
    target.mIvWaterControl = Utils.findRequiredViewAsType(source, R.id.iv_water_control, "field 'mIvWaterControl'", AppCompatImageView.class);
    target.mFlWater = Utils.findRequiredViewAsType(source, R.id.fl_water, "field 'mFlWater'", FrameLayout.class);
    target.mRvWater = Utils.findRequiredViewAsType(source, R.id.rv_water, "field 'mRvWater'", RecyclerView.class);
    target.mIvColorControl = Utils.findRequiredViewAsType(source, R.id.iv_color_control, "field 'mIvColorControl'", AppCompatImageView.class);
    target.mFlColor = Utils.findRequiredViewAsType(source, R.id.fl_color, "field 'mFlColor'", FrameLayout.class);
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
    target.mIvSizeControl = Utils.findRequiredViewAsType(source, R.id.iv_size_control, "field 'mIvSizeControl'", AppCompatImageView.class);
    target.mFlSize = Utils.findRequiredViewAsType(source, R.id.fl_size, "field 'mFlSize'", FrameLayout.class);
    target.mRvSize = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'mRvSize'", RecyclerView.class);
    target.mTvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'mTvPriceHint'", TextView.class);
    target.mIvPriceControl = Utils.findRequiredViewAsType(source, R.id.iv_price_control, "field 'mIvPriceControl'", AppCompatImageView.class);
    target.mFlPricePanel = Utils.findRequiredViewAsType(source, R.id.fl_price_panel, "field 'mFlPricePanel'", FrameLayout.class);
    target.mEtPriceMin = Utils.findRequiredViewAsType(source, R.id.et_price_min, "field 'mEtPriceMin'", EditText.class);
    target.mEtPriceMax = Utils.findRequiredViewAsType(source, R.id.et_price_max, "field 'mEtPriceMax'", EditText.class);
    target.mRvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'mRvPrice'", RecyclerView.class);
    target.mLlPricePanel = Utils.findRequiredViewAsType(source, R.id.ll_price_panel, "field 'mLlPricePanel'", LinearLayout.class);
    target.mBtReset = Utils.findRequiredViewAsType(source, R.id.bt_reset, "field 'mBtReset'", AppCompatButton.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", AppCompatButton.class);
    target.mFlMenu1 = Utils.findRequiredViewAsType(source, R.id.fl_menu_1, "field 'mFlMenu1'", FrameLayout.class);
    target.mFlMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'mFlMenu'", FrameLayout.class);
    target.mDl = Utils.findRequiredViewAsType(source, R.id.dl, "field 'mDl'", DrawerLayout.class);
    target.mTvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'mTvWater'", TextView.class);
    target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mRbWang = Utils.findRequiredViewAsType(source, R.id.rb_wang, "field 'mRbWang'", RadioButton.class);
    target.mRbYuan = Utils.findRequiredViewAsType(source, R.id.rb_yuan, "field 'mRbYuan'", RadioButton.class);
    // The radio group and its two buttons are separate fields, so the fragment can read the
    // group's checked id or each button's own state.
    target.mRgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'mRgUnit'", RadioGroup.class);
    target.mTvSearchKeyword = Utils.findRequiredViewAsType(source, R.id.tv_search_keyword, "field 'mTvSearchKeyword'", VectorCompatTextView.class);
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
    // If appBar is missing, every field above is already set while this one stays unset when the
    // constructor throws.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps access to the fragment after the field itself is cleared.
    MarketFragV3 target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding the old views; the fragment must not use
    // these fields again until a new binding is built.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mTvRight2 = null;
    target.mToolbar = null;
    target.mFlSearch = null;
    target.mTvHotest = null;
    target.mTvNewest = null;
    target.mTvPrice = null;
    target.mFlPrice = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mFlToTop = null;
    target.mTvSubscribe = null;
    target.mIvClose = null;
    target.mTvGradeHint = null;
    target.mIvGradeControl = null;
    target.mFlGrade = null;
    target.mRvGrade = null;
    target.mTvStoreHint = null;
    target.mIvStoreControl = null;
    target.mFlStore = null;
    target.mRvStore = null;
    target.mRvCategoryHint = null;
    target.mIvCategoryControl = null;
    target.mFlCategory = null;
    target.mRvCategorySeries1 = null;
    target.mLlCategoryPanel = null;
    target.mIvWaterControl = null;
    target.mFlWater = null;
    target.mRvWater = null;
    target.mIvColorControl = null;
    target.mFlColor = null;
    target.mRvColor = null;
    target.mIvSizeControl = null;
    target.mFlSize = null;
    target.mRvSize = null;
    target.mTvPriceHint = null;
    target.mIvPriceControl = null;
    target.mFlPricePanel = null;
    target.mEtPriceMin = null;
    target.mEtPriceMax = null;
    target.mRvPrice = null;
    target.mLlPricePanel = null;
    target.mBtReset = null;
    target.mBtOk = null;
    target.mFlMenu1 = null;
    target.mFlMenu = null;
    target.mDl = null;
    target.mTvWater = null;
    target.mTvColor = null;
    target.mTvSize = null;
    target.mRbWang = null;
    target.mRbYuan = null;
    target.mRgUnit = null;
    target.mTvSearchKeyword = null;
    target.mLlPrice = null;
    // Last of the sixty fields; this list must match the constructor's, or a view left out here
    // stays referenced after unbind.
    target.mAppBarLayout = null;
  }
}
