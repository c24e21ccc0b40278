/*
 * Binds the views of an EditFulfillmentFragV2 layout to the fragment's fields and later clears
 * them. The constructor looks up each of the 18 views by resource id inside the given root view
 * and casts it to the field's declared type. unbind then sets every one of those fields, and the
 * stored target, back to null. Construct once with the inflated layout, then call unbind at most
 * once.
 */
package com.calvono.qihuo.business.fragment.requirement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;
import com.calvono.qihuo.widget.LoadMoreListView;
import com.calvono.qihuo.widget.RoundTextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EditFulfillmentFragV2_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled in; a null value means unbind has already run.
   */
  private EditFulfillmentFragV2 target;

  /**
   * The source must be a view tree that contains every listed id with a matching view type. The
   * ButterKnife helper throws IllegalStateException for a missing id, and the quoted field name is
   * used in that message.
   */
  @UiThread
  public EditFulfillmentFragV2_ViewBinding(EditFulfillmentFragV2 target, View source) {
    this.target = target;

    // The mEtDesc lookup below requires the view to be an EmojiconEditText, so a plain EditText
    // under et_desc would fail here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EmojiconEditText.class);
    target.mRvGird = Utils.findRequiredViewAsType(source, R.id.rv_gird, "field 'mRvGird'", RecyclerView.class);
    target.mTvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'mTvRelease'", RoundTextView.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvList'", LoadMoreListView.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'mRvProduct'", RecyclerView.class);
    target.mFlRightMenu = Utils.findRequiredViewAsType(source, R.id.fl_right_menu, "field 'mFlRightMenu'", FrameLayout.class);
    target.mDlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mDlMain'", DrawerLayout.class);
    target.mTvOpenList = Utils.findRequiredViewAsType(source, R.id.tv_open_list, "field 'mTvOpenList'", RoundTextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvWholesalerPrice = Utils.findRequiredViewAsType(source, R.id.tv_wholesaler_price, "field 'mTvWholesalerPrice'", TextView.class);
    target.mRlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'mRlProduct'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated call reaches the throw below.
    EditFulfillmentFragV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding onto its old views; any later
    // access to these fields sees null until the bindings are made again.
    target.mTvTitle = null;
    target.mEtDesc = null;
    target.mRvGird = null;
    target.mTvRelease = null;
    target.mLvList = null;
    target.mEmojiBtn = null;
    target.mLlContent = null;
    target.mLlRoot = null;
    target.mEtSearch = null;
    target.mRvProduct = null;
    target.mFlRightMenu = null;
    target.mDlMain = null;
    target.mTvOpenList = null;
    target.mIvPic = null;
    target.mTvProductTitle = null;
    target.mTvPrice = null;
    target.mTvWholesalerPrice = null;
    target.mRlProduct = null;
  }
}
