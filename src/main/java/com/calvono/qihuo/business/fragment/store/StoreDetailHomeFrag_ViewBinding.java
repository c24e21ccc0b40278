/*
 * Attaches a StoreDetailHomeFrag to the views of its inflated layout and releases them afterwards.
 * The constructor resolves each required view under the root by resource id, checks it against the
 * declared widget type and writes it into the fragment's field. unbind nulls the same fields and
 * drops the fragment reference. Header, app bar, tabs and pager, bottom bar, and panels for grade,
 * store, category, water, color, size and price all arrive through these fields, so the fragment
 * may touch them only between construction and unbind, which runs once.
 */
package com.calvono.qihuo.business.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.RoundTextView;

/**
 * Implementing Unbinder lets code that keeps only the interface release the fragment's views
 * without knowing StoreDetailHomeFrag itself.
 */
public class StoreDetailHomeFrag_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value is how unbind detects that it has already
   * run.
   */
  private StoreDetailHomeFrag target;

  /**
   * source must be the root of the fragment's layout or an ancestor of every id listed. A missing
   * id or a view of the wrong class makes the lookup throw with the field description, and no
   * later fields are assigned.
   */
  @UiThread
  public StoreDetailHomeFrag_ViewBinding(StoreDetailHomeFrag target, View source) {
    // Stored before the lookups, so a failure partway leaves the earlier fields assigned on the
    // fragment.
    this.target = target;

    // The layout element must be CircleImageView or a subclass, otherwise the cast in the lookup
    // fails and binding stops here.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvInfos = Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'mTvInfos'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvGetRemarks = Utils.findRequiredViewAsType(source, R.id.tv_get_remarks, "field 'mTvGetRemarks'", RoundTextView.class);
    // Only the RelativeLayout container is bound; nothing inside mBanner is looked up by this
    // class.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", AppCompatImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", VectorCompatTextView.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mFlSearch'", FrameLayout.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", VectorCompatTextView.class);
    // mCtl must be a CollapsingToolbarLayout element and mAppbar an AppBarLayout element; a
    // plainer layout type in the XML makes binding throw.
    target.mCtl = Utils.findRequiredViewAsType(source, R.id.ctl, "field 'mCtl'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    // mTlyStore and mVpStore are bound independently; this class does not connect the tabs to the
    // pager.
    target.mTlyStore = Utils.findRequiredViewAsType(source, R.id.tly_store, "field 'mTlyStore'", TabLayout.class);
    target.mVpStore = Utils.findRequiredViewAsType(source, R.id.vp_store, "field 'mVpStore'", ViewPager.class);
    target.mLlProductOrTimeline = Utils.findRequiredViewAsType(source, R.id.ll_product_or_timeline, "field 'mLlProductOrTimeline'", LinearLayout.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mFlAttention = Utils.findRequiredViewAsType(source, R.id.fl_attention, "field 'mFlAttention'", FrameLayout.class);
    target.mFlPrivateChat = Utils.findRequiredViewAsType(source, R.id.fl_private_chat, "field 'mFlPrivateChat'", FrameLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
    // From here most sections repeat one shape: a hint or title TextView, a control image, a
    // FrameLayout and a RecyclerView. Each view is looked up separately by id, so removing one
    // view from any section stops binding at that point.
    target.mTvGradeHint = Utils.findRequiredViewAsType(source, R.id.tv_grade_hint, "field 'mTvGradeHint'", TextView.class);
    target.mIvGradeControl = Utils.findRequiredViewAsType(source, R.id.iv_grade_control, "field 'mIvGradeControl'", AppCompatImageView.class);
    target.mFlGrade = Utils.findRequiredViewAsType(source, R.id.fl_grade, "field 'mFlGrade'", FrameLayout.class);
    target.mRvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'mRvGrade'", RecyclerView.class);
    target.mTvStoreHint = Utils.findRequiredViewAsType(source, R.id.tv_store_hint, "field 'mTvStoreHint'", TextView.class);
    target.mIvStoreControl = Utils.findRequiredViewAsType(source, R.id.iv_store_control, "field 'mIvStoreControl'", AppCompatImageView.class);
    target.mFlStore = Utils.findRequiredViewAsType(source, R.id.fl_store, "field 'mFlStore'", FrameLayout.class);
    target.mRvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'mRvStore'", RecyclerView.class);
    // The category section breaks the pattern: its hint is a RecyclerView rather than a TextView,
    // and it adds mRvCategorySeries1 and the LinearLayout mLlCategoryPanel.
    target.mRvCategoryHint = Utils.findRequiredViewAsType(source, R.id.rv_category_hint, "field 'mRvCategoryHint'", RecyclerView.class);
    target.mIvCategoryControl = Utils.findRequiredViewAsType(source, R.id.iv_category_control, "field 'mIvCategoryControl'", AppCompatImageView.class);
    target.mFlCategory = Utils.findRequiredViewAsType(source, R.id.fl_category, "field 'mFlCategory'", FrameLayout.class);
    target.mRvCategorySeries1 = Utils.findRequiredViewAsType(source, R.id.rv_category_series_1, "field 'mRvCategorySeries1'", RecyclerView.class);
    target.mLlCategoryPanel = Utils.findRequiredViewAsType(source, R.id.ll_category_panel, "field 'mLlCategoryPanel'", LinearLayout.class);
    target.mTvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'mTvWater'", TextView.class);
    target.mIvWaterControl = Utils.findRequiredViewAsType(source, R.id.iv_water_control, "field 'mIvWaterControl'", AppCompatImageView.class);
    target.mFlWater = Utils.findRequiredViewAsType(source, R.id.fl_water, "field 'mFlWater'", FrameLayout.class);
    target.mRvWater = Utils.findRequiredViewAsType(source, R.id.rv_water, "field 'mRvWater'", RecyclerView.class);
    target.mTvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'mTvColor'", TextView.class);
    target.mIvColorControl = Utils.findRequiredViewAsType(source, R.id.iv_color_control, "field 'mIvColorControl'", AppCompatImageView.class);
    target.mFlColor = Utils.findRequiredViewAsType(source, R.id.fl_color, "field 'mFlColor'", FrameLayout.class);
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mIvSizeControl = Utils.findRequiredViewAsType(source, R.id.iv_size_control, "field 'mIvSizeControl'", AppCompatImageView.class);
    target.mFlSize = Utils.findRequiredViewAsType(source, R.id.fl_size, "field 'mFlSize'", FrameLayout.class);
    target.mRvSize = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'mRvSize'", RecyclerView.class);
    // The price section adds two EditText inputs, mEtPriceMin and mEtPriceMax, beside its
    // RecyclerView, plus the LinearLayout mLlPricePanel.
    target.mTvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'mTvPriceHint'", TextView.class);
    target.mIvPriceControl = Utils.findRequiredViewAsType(source, R.id.iv_price_control, "field 'mIvPriceControl'", AppCompatImageView.class);
    target.mFlPricePanel = Utils.findRequiredViewAsType(source, R.id.fl_price_panel, "field 'mFlPricePanel'", FrameLayout.class);
    target.mEtPriceMin = Utils.findRequiredViewAsType(source, R.id.et_price_min, "field 'mEtPriceMin'", EditText.class);
    target.mEtPriceMax = Utils.findRequiredViewAsType(source, R.id.et_price_max, "field 'mEtPriceMax'", EditText.class);
    target.mRvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'mRvPrice'", RecyclerView.class);
    target.mLlPricePanel = Utils.findRequiredViewAsType(source, R.id.ll_price_panel, "field 'mLlPricePanel'", LinearLayout.class);
    // No click listeners are attached here, so what mBtReset and mBtOk do is decided entirely in
    // the fragment.
    target.mBtReset = Utils.findRequiredViewAsType(source, R.id.bt_reset, "field 'mBtReset'", AppCompatButton.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", AppCompatButton.class);
    target.mFlMenu1 = Utils.findRequiredViewAsType(source, R.id.fl_menu_1, "field 'mFlMenu1'", FrameLayout.class);
    target.mFlMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'mFlMenu'", FrameLayout.class);
    target.mDl = Utils.findRequiredViewAsType(source, R.id.dl, "field 'mDl'", DrawerLayout.class);
    // Both radio buttons and their RadioGroup mRgUnit are bound, so the fragment can check a
    // button directly or read the group's checked id.
    target.mRbWang = Utils.findRequiredViewAsType(source, R.id.rb_wang, "field 'mRbWang'", RadioButton.class);
    target.mRbYuan = Utils.findRequiredViewAsType(source, R.id.rb_yuan, "field 'mRbYuan'", RadioButton.class);
    target.mRgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'mRgUnit'", RadioGroup.class);
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailHomeFrag target = this.target;
    // A second call throws instead of passing silently, which exposes a double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call reaches the guard above.
    this.target = null;

    // Each null matches one constructor assignment. They go through the local copy because the
    // field is already null.
    target.mIvPic = null;
    target.mTvStoreName = null;
    target.mTvInfos = null;
    target.mTvLocation = null;
    target.mTvGrade = null;
    target.mTvGetRemarks = null;
    target.mBanner = null;
    target.mIvBack = null;
    target.mTvSearch = null;
    target.mFlSearch = null;
    target.mTvSort = null;
    target.mCtl = null;
    target.mAppbar = null;
    target.mTlyStore = null;
    target.mVpStore = null;
    target.mLlProductOrTimeline = null;
    target.mTvAttention = null;
    target.mFlAttention = null;
    target.mFlPrivateChat = null;
    target.mLlBottom = null;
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
    target.mTvWater = null;
    target.mIvWaterControl = null;
    target.mFlWater = null;
    target.mRvWater = null;
    target.mTvColor = null;
    target.mIvColorControl = null;
    target.mFlColor = null;
    target.mRvColor = null;
    target.mTvSize = null;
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
    target.mRbWang = null;
    target.mRbYuan = null;
    target.mRgUnit = null;
    // After this last clear the fragment must not use any bound view field until a new binding
    // object is constructed for a fresh layout.
    target.mLlPrice = null;
  }
}
