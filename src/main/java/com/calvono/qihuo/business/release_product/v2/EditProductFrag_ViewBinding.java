/*
 * Wires an EditProductFrag to the views of its inflated layout and later detaches it from them.
 * The constructor looks up each layout id under the given root view, casts the match to the
 * declared widget type and stores it in the matching field of the target. unbind reverses this by
 * nulling the same fields, so those references do not outlive the view tree. The caller constructs
 * the binding once per layout root and calls unbind at most once afterwards; the held target
 * reference is the only state that links the two steps.
 */
package com.calvono.qihuo.business.release_product.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

/**
 * Implements butterknife's Unbinder, so the owner can keep this instance and release every view
 * reference through a single unbind call.
 */
public class EditProductFrag_ViewBinding implements Unbinder {
  /**
   * Holds the bound target while the binding is live; unbind sets it to null, and that null is
   * also the marker that bindings were already cleared.
   */
  private EditProductFrag target;

  /**
   * Marked for the UI thread because it touches views; the source is the root to search, so every
   * id below must exist inside that subtree.
   */
  @UiThread
  public EditProductFrag_ViewBinding(EditProductFrag target, View source) {
    // Stored before any lookup, so it is set even if a later lookup throws, but in that case the
    // constructor fails and the caller never receives this instance.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the requested class, using the quoted field text in the message; lookups run in order, so
    // a failure leaves earlier fields assigned and later ones untouched.
    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    // The requested class is what the field receives, so changing a widget type in the layout
    // means changing both this class literal and the field's declared type together.
    target.rvGridVideoOrPics = Utils.findRequiredViewAsType(source, R.id.rv_grid_video_or_pics, "field 'rvGridVideoOrPics'", RecyclerView.class);
    target.ivAddPics = Utils.findRequiredViewAsType(source, R.id.iv_add_pics, "field 'ivAddPics'", ImageView.class);
    target.ivAddVideo = Utils.findRequiredViewAsType(source, R.id.iv_add_video, "field 'ivAddVideo'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rbOnePrice = Utils.findRequiredViewAsType(source, R.id.rb_one_price, "field 'rbOnePrice'", RadioButton.class);
    target.rbRangePrice = Utils.findRequiredViewAsType(source, R.id.rb_range_price, "field 'rbRangePrice'", RadioButton.class);
    target.rbInquirePrice = Utils.findRequiredViewAsType(source, R.id.rb_inquire_price, "field 'rbInquirePrice'", RadioButton.class);
    target.tvPriceTemp = Utils.findRequiredViewAsType(source, R.id.tv_price_temp, "field 'tvPriceTemp'", TextView.class);
    target.tvPricePreview2 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_2, "field 'tvPricePreview2'", TextView.class);
    target.flInputPrice = Utils.findRequiredViewAsType(source, R.id.fl_input_price, "field 'flInputPrice'", FrameLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.flCategory = Utils.findRequiredViewAsType(source, R.id.fl_category, "field 'flCategory'", FrameLayout.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.flSpec = Utils.findRequiredViewAsType(source, R.id.fl_spec, "field 'flSpec'", FrameLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.flSize = Utils.findRequiredViewAsType(source, R.id.fl_size, "field 'flSize'", FrameLayout.class);
    target.etItemNumber = Utils.findRequiredViewAsType(source, R.id.et_item_number, "field 'etItemNumber'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // Several views use ColorTextView and ColorButton from a library rather than plain framework
    // widgets; if the layout switches to plain TextView or Button, these casts fail at bind time,
    // not at compile time.
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", ColorTextView.class);
    target.btRelease = Utils.findRequiredViewAsType(source, R.id.bt_release, "field 'btRelease'", ColorButton.class);
    target.etSizeLength = Utils.findRequiredViewAsType(source, R.id.et_size_length, "field 'etSizeLength'", EditText.class);
    target.etSizeWidth = Utils.findRequiredViewAsType(source, R.id.et_size_width, "field 'etSizeWidth'", EditText.class);
    target.etSizeThick = Utils.findRequiredViewAsType(source, R.id.et_size_thick, "field 'etSizeThick'", EditText.class);
    target.viewInputSize = Utils.findRequiredViewAsType(source, R.id.view_input_size, "field 'viewInputSize'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", ColorTextView.class);
    target.tvWang = Utils.findRequiredViewAsType(source, R.id.tv_wang, "field 'tvWang'", ColorTextView.class);
    target.rlOnePrice = Utils.findRequiredViewAsType(source, R.id.rl_one_price, "field 'rlOnePrice'", RelativeLayout.class);
    target.flKeyboard = Utils.findRequiredViewAsType(source, R.id.fl_keyboard, "field 'flKeyboard'", FrameLayout.class);
    target.tvPricePreviewTemp = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_temp, "field 'tvPricePreviewTemp'", TextView.class);
    // The id upload_loading differs from the field name mUploadLoading; only the id must match the
    // layout, and the quoted text only labels error messages.
    target.mUploadLoading = Utils.findRequiredViewAsType(source, R.id.upload_loading, "field 'mUploadLoading'", CardView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    // These toolbar items use VectorCompatTextView and AppCompatImageView, so the layout must
    // declare those exact classes or subclasses for the cast checks to pass.
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", VectorCompatTextView.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'ivRight2'", AppCompatImageView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'ivRight1'", AppCompatImageView.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", VectorCompatTextView.class);
    target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", VectorCompatTextView.class);
    target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", VectorCompatTextView.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar_2, "field 'toolbar2'", Toolbar.class);
    // Plain findRequiredView does no type check, so line1 and line2 accept any View and fail only
    // when the id is missing.
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    // The radio group and its buttons from above are bound separately; the group is a distinct
    // view from rbOnePrice, rbRangePrice and rbInquirePrice, so both must exist in the layout.
    target.rgPrice = Utils.findRequiredViewAsType(source, R.id.rg_price, "field 'rgPrice'", RadioGroup.class);
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'flPrice'", FrameLayout.class);
    target.tvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'tvPriceHint'", TextView.class);
    target.tvPricePreviewHint = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_hint, "field 'tvPricePreviewHint'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPricePreview1 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_1, "field 'tvPricePreview1'", TextView.class);
    target.tvCategoryHint = Utils.findRequiredViewAsType(source, R.id.tv_category_hint, "field 'tvCategoryHint'", TextView.class);
    // The id tv_scpe_hint and the field tvScpeHint are spelled the same way, and the layout
    // resource must keep that spelling for the lookup to succeed.
    target.tvScpeHint = Utils.findRequiredViewAsType(source, R.id.tv_scpe_hint, "field 'tvScpeHint'", TextView.class);
    target.tvSizeHint = Utils.findRequiredViewAsType(source, R.id.tv_size_hint, "field 'tvSizeHint'", TextView.class);
    target.tvActualPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_actual_price_hint, "field 'tvActualPriceHint'", TextView.class);
    target.tvActualPrice = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
    target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
    target.rgRegions = Utils.findRequiredViewAsType(source, R.id.rg_regions, "field 'rgRegions'", RadioGroup.class);
    target.tvItemNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_item_number_hint, "field 'tvItemNumberHint'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.tvNakeSize = Utils.findRequiredViewAsType(source, R.id.tv_nake_size, "field 'tvNakeSize'", TextView.class);
    target.flNakeSize = Utils.findRequiredViewAsType(source, R.id.fl_nake_size, "field 'flNakeSize'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvInquirePricePreviewTemp = Utils.findRequiredViewAsType(source, R.id.tv_inquire_price_preview_temp, "field 'tvInquirePricePreviewTemp'", TextView.class);
    target.etInquirePrice = Utils.findRequiredViewAsType(source, R.id.et_inquire_price, "field 'etInquirePrice'", EditText.class);
    target.tvInquiryPricePreview = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_price_preview, "field 'tvInquiryPricePreview'", TextView.class);
    target.tvPricePreviewHint1 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_hint_1, "field 'tvPricePreviewHint1'", TextView.class);
    // cbStatus must be a CheckBox or a subclass of it; a different compound button type fails the
    // cast check here.
    target.cbStatus = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'cbStatus'", CheckBox.class);
    // Last lookup; reaching the end means every required view was found and the target is fully
    // bound.
    target.flTemplate = Utils.findRequiredViewAsType(source, R.id.fl_template, "field 'flTemplate'", FrameLayout.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version or these fields
   * stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before the views are nulled, while the
    // target is still reachable through the local.
    EditProductFrag target = this.target;
    // A second unbind call finds the field already null and throws instead of silently doing
    // nothing, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if clearing the fields below were interrupted, any later unbind call
    // would still be treated as a repeat.
    this.target = null;

    // Each view field bound in the constructor is set back to null in the same order, which drops
    // the target's references to the old view hierarchy; a field added to the constructor needs a
    // matching line here.
    target.ivLeftBack = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.rvGridVideoOrPics = null;
    target.ivAddPics = null;
    target.ivAddVideo = null;
    target.tvLocation = null;
    target.rbOnePrice = null;
    target.rbRangePrice = null;
    target.rbInquirePrice = null;
    target.tvPriceTemp = null;
    target.tvPricePreview2 = null;
    target.flInputPrice = null;
    target.tvCategory = null;
    target.flCategory = null;
    target.tvSpec = null;
    target.flSpec = null;
    target.tvSize = null;
    target.flSize = null;
    target.etItemNumber = null;
    target.etNote = null;
    target.etDesc = null;
    target.tvTemplate = null;
    target.btRelease = null;
    target.etSizeLength = null;
    target.etSizeWidth = null;
    target.etSizeThick = null;
    target.viewInputSize = null;
    target.etPrice = null;
    target.tvYuan = null;
    target.tvWang = null;
    target.rlOnePrice = null;
    target.flKeyboard = null;
    target.tvPricePreviewTemp = null;
    // Fields must be cleared by their field name, mUploadLoading, not by the id name used in the
    // lookup.
    target.mUploadLoading = null;
    target.flMain = null;
    target.tvLeft1 = null;
    target.ivRight2 = null;
    target.ivRight1 = null;
    target.tvRight1 = null;
    target.tvRight2 = null;
    target.tvRight3 = null;
    target.toolbar2 = null;
    target.line1 = null;
    target.line2 = null;
    target.rgPrice = null;
    target.flPrice = null;
    target.tvPriceHint = null;
    target.tvPricePreviewHint = null;
    target.tvPrice = null;
    target.tvPricePreview1 = null;
    target.tvCategoryHint = null;
    target.tvScpeHint = null;
    target.tvSizeHint = null;
    target.tvActualPriceHint = null;
    target.tvActualPrice = null;
    target.tvRatio = null;
    target.rgRegions = null;
    target.tvItemNumberHint = null;
    target.tvProgress = null;
    target.flLoading = null;
    target.tvNakeSize = null;
    target.flNakeSize = null;
    target.scrollView = null;
    target.tvInquirePricePreviewTemp = null;
    target.etInquirePrice = null;
    target.tvInquiryPricePreview = null;
    target.tvPricePreviewHint1 = null;
    target.cbStatus = null;
    // After this the target holds no bound views, so any code in it that still reads these fields
    // gets null until a new binding is created.
    target.flTemplate = null;
  }
}
