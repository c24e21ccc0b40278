/*
 * Connects the views of the layout passed as source to fields of an AddProductFrag, and later
 * disconnects them. The constructor stores the target, then looks up each view by resource id,
 * casts it to the expected widget type and assigns it to the matching field. unbind reverses this
 * by nulling the same fields in the same order and dropping the target. The constructor has to run
 * before the fragment reads any of these fields, and unbind is meant to be called once, after
 * which every field is null again.
 */
package com.calvono.qihuo.business.release_product.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.keyboard.MyKeyBoardView;

/**
 * Implements Unbinder, so the owner can hold this object through that interface and release the
 * views without knowing the concrete binding class.
 */
public class AddProductFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null value to detect a
   * repeated call.
   */
  private AddProductFrag target;

  /**
   * UiThread marks that the lookups touch the view tree and belong on the main thread; lint checks
   * the annotation, and nothing enforces it at run time.
   */
  @UiThread
  public AddProductFrag_ViewBinding(AddProductFrag target, View source) {
    // Stored before any lookup, so if a lookup below throws, the fields assigned up to that point
    // remain set on the target.
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the result to the
    // given class. It throws IllegalStateException if the view is missing or of another type. The
    // quoted text names the field in that message, so keep it in step when renaming a field.
    target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'ivLeftBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    // Casting to RecyclerView means the layout must declare a RecyclerView, or a subclass, under
    // rv_grid_video_or_pics, or binding fails at this line.
    target.rvGridVideoOrPics = Utils.findRequiredViewAsType(source, R.id.rv_grid_video_or_pics, "field 'rvGridVideoOrPics'", RecyclerView.class);
    target.ivAddPics = Utils.findRequiredViewAsType(source, R.id.iv_add_pics, "field 'ivAddPics'", ImageView.class);
    target.ivAddVideo = Utils.findRequiredViewAsType(source, R.id.iv_add_video, "field 'ivAddVideo'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // The three price radio buttons get their own fields in addition to the group rgPrice bound
    // just after them, giving the target direct references to both.
    target.rbOnePrice = Utils.findRequiredViewAsType(source, R.id.rb_one_price, "field 'rbOnePrice'", RadioButton.class);
    target.rbRangePrice = Utils.findRequiredViewAsType(source, R.id.rb_range_price, "field 'rbRangePrice'", RadioButton.class);
    target.rbInquirePrice = Utils.findRequiredViewAsType(source, R.id.rb_inquire_price, "field 'rbInquirePrice'", RadioButton.class);
    target.rgPrice = Utils.findRequiredViewAsType(source, R.id.rg_price, "field 'rgPrice'", RadioGroup.class);
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'flPrice'", FrameLayout.class);
    target.tvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'tvPriceHint'", TextView.class);
    target.tvPricePreviewHint = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_hint, "field 'tvPricePreviewHint'", TextView.class);
    target.tvPriceTemp = Utils.findRequiredViewAsType(source, R.id.tv_price_temp, "field 'tvPriceTemp'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPricePreview1 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_1, "field 'tvPricePreview1'", TextView.class);
    target.tvPricePreview2 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_2, "field 'tvPricePreview2'", TextView.class);
    target.flInputPrice = Utils.findRequiredViewAsType(source, R.id.fl_input_price, "field 'flInputPrice'", FrameLayout.class);
    target.tvCategoryHint = Utils.findRequiredViewAsType(source, R.id.tv_category_hint, "field 'tvCategoryHint'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.flCategory = Utils.findRequiredViewAsType(source, R.id.fl_category, "field 'flCategory'", FrameLayout.class);
    target.tvScpeHint = Utils.findRequiredViewAsType(source, R.id.tv_scpe_hint, "field 'tvScpeHint'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.flSpec = Utils.findRequiredViewAsType(source, R.id.fl_spec, "field 'flSpec'", FrameLayout.class);
    target.tvSizeHint = Utils.findRequiredViewAsType(source, R.id.tv_size_hint, "field 'tvSizeHint'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.flSize = Utils.findRequiredViewAsType(source, R.id.fl_size, "field 'flSize'", FrameLayout.class);
    target.tvItemNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_item_number_hint, "field 'tvItemNumberHint'", TextView.class);
    target.etItemNumber = Utils.findRequiredViewAsType(source, R.id.et_item_number, "field 'etItemNumber'", EditText.class);
    target.flItemNumber = Utils.findRequiredViewAsType(source, R.id.fl_item_number, "field 'flItemNumber'", FrameLayout.class);
    target.tvNoteHint = Utils.findRequiredViewAsType(source, R.id.tv_note_hint, "field 'tvNoteHint'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.flNote = Utils.findRequiredViewAsType(source, R.id.fl_note, "field 'flNote'", FrameLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // ColorTextView and ColorButton come from the colorview library; the cast requires the layout
    // to use those classes rather than a plain TextView or Button.
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", ColorTextView.class);
    target.btRelease = Utils.findRequiredViewAsType(source, R.id.bt_release, "field 'btRelease'", ColorButton.class);
    target.etSizeLength = Utils.findRequiredViewAsType(source, R.id.et_size_length, "field 'etSizeLength'", EditText.class);
    target.etSizeWidth = Utils.findRequiredViewAsType(source, R.id.et_size_width, "field 'etSizeWidth'", EditText.class);
    target.etSizeThick = Utils.findRequiredViewAsType(source, R.id.et_size_thick, "field 'etSizeThick'", EditText.class);
    target.viewInputSize = Utils.findRequiredViewAsType(source, R.id.view_input_size, "field 'viewInputSize'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", ColorTextView.class);
    target.tvWang = Utils.findRequiredViewAsType(source, R.id.tv_wang, "field 'tvWang'", ColorTextView.class);
    target.tvPricePreviewHint1 = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_hint_1, "field 'tvPricePreviewHint1'", TextView.class);
    target.tvActualPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_actual_price_hint, "field 'tvActualPriceHint'", TextView.class);
    target.tvActualPrice = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
    target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
    target.rlOnePrice = Utils.findRequiredViewAsType(source, R.id.rl_one_price, "field 'rlOnePrice'", RelativeLayout.class);
    // keyboardView must be the project's MyKeyBoardView class, so swapping it in the layout for a
    // standard widget breaks this lookup.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", MyKeyBoardView.class);
    target.flKeyboard = Utils.findRequiredViewAsType(source, R.id.fl_keyboard, "field 'flKeyboard'", FrameLayout.class);
    // findRequiredView, used here and for line3, line4 and line5, returns a plain View without a
    // cast, so any widget type with this id is accepted; only its absence throws.
    target.appActivityBgDark = Utils.findRequiredView(source, R.id.app_activity_bg_dark, "field 'appActivityBgDark'");
    target.tvPricePreviewTemp = Utils.findRequiredViewAsType(source, R.id.tv_price_preview_temp, "field 'tvPricePreviewTemp'", TextView.class);
    // The field name differs from the id upload_loading. Lookup goes by the id, so renaming one
    // does not force renaming the other, apart from the quoted field text.
    target.mUploadLoading = Utils.findRequiredViewAsType(source, R.id.upload_loading, "field 'mUploadLoading'", CardView.class);
    target.rgRegions = Utils.findRequiredViewAsType(source, R.id.rg_regions, "field 'rgRegions'", RadioGroup.class);
    target.line3 = Utils.findRequiredView(source, R.id.line_3, "field 'line3'");
    target.llPriceSwitchPanel = Utils.findRequiredViewAsType(source, R.id.ll_price_switch_panel, "field 'llPriceSwitchPanel'", LinearLayout.class);
    target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line_5, "field 'line5'");
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.tvNakeSize = Utils.findRequiredViewAsType(source, R.id.tv_nake_size, "field 'tvNakeSize'", TextView.class);
    target.flNakeSize = Utils.findRequiredViewAsType(source, R.id.fl_nake_size, "field 'flNakeSize'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.etInquirePrice = Utils.findRequiredViewAsType(source, R.id.et_inquire_price, "field 'etInquirePrice'", EditText.class);
    target.tvInquiryPricePreview = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_price_preview, "field 'tvInquiryPricePreview'", TextView.class);
    target.tvInquirePricePreviewTemp = Utils.findRequiredViewAsType(source, R.id.tv_inquire_price_preview_temp, "field 'tvInquirePricePreviewTemp'", TextView.class);
    target.cbStatus = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'cbStatus'", CheckBox.class);
    // Last lookup; every view bound above must also be cleared in unbind, or the target keeps a
    // reference to it after unbinding.
    target.flTemplate = Utils.findRequiredViewAsType(source, R.id.fl_template, "field 'flTemplate'", FrameLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so the fields
   * listed here still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the method clear this.target first and still reach the fragment's
    // fields afterwards.
    AddProductFrag target = this.target;
    // A second call finds target null and throws instead of clearing already-null fields, which
    // makes double unbinding visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first; from here on, any further unbind fails at the
    // check above.
    this.target = null;

    // Fields are nulled in the same order they were assigned in the constructor. After this, code
    // in the target that reads one of them gets null, so it must not touch these views once unbind
    // has run.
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
    target.rgPrice = null;
    target.flPrice = null;
    target.tvPriceHint = null;
    target.tvPricePreviewHint = null;
    target.tvPriceTemp = null;
    target.tvPrice = null;
    target.tvPricePreview1 = null;
    target.tvPricePreview2 = null;
    target.flInputPrice = null;
    target.tvCategoryHint = null;
    target.tvCategory = null;
    target.flCategory = null;
    target.tvScpeHint = null;
    target.tvSpec = null;
    target.flSpec = null;
    target.tvSizeHint = null;
    target.tvSize = null;
    target.flSize = null;
    target.tvItemNumberHint = null;
    target.etItemNumber = null;
    target.flItemNumber = null;
    target.tvNoteHint = null;
    target.etNote = null;
    target.flNote = null;
    target.etDesc = null;
    target.tvTemplate = null;
    target.btRelease = null;
    target.etSizeLength = null;
    target.etSizeWidth = null;
    target.etSizeThick = null;
    target.viewInputSize = null;
    target.tvHint = null;
    target.etPrice = null;
    target.tvYuan = null;
    target.tvWang = null;
    target.tvPricePreviewHint1 = null;
    target.tvActualPriceHint = null;
    target.tvActualPrice = null;
    target.tvRatio = null;
    target.rlOnePrice = null;
    target.keyboardView = null;
    target.flKeyboard = null;
    target.appActivityBgDark = null;
    target.tvPricePreviewTemp = null;
    target.mUploadLoading = null;
    target.rgRegions = null;
    target.line3 = null;
    target.llPriceSwitchPanel = null;
    target.line4 = null;
    target.line5 = null;
    target.flMain = null;
    target.tvProgress = null;
    target.flLoading = null;
    target.tvNakeSize = null;
    target.flNakeSize = null;
    target.scrollView = null;
    target.etInquirePrice = null;
    target.tvInquiryPricePreview = null;
    target.tvInquirePricePreviewTemp = null;
    target.cbStatus = null;
    // Matches the final lookup in the constructor, completing the one-to-one pairing between bound
    // and cleared fields.
    target.flTemplate = null;
  }
}
