/*
 * ButterKnife.bind finds this class by the fragment's name plus _ViewBinding, and its constructor
 * fills all fourteen view fields of FeedBackFrag from the inflated layout; unbind sets those same
 * fourteen fields and the stored target back to null. A field given @BindView in the fragment but
 * no lookup here stays null, so each new field needs a line in both the constructor and unbind.
 */
package com.calvono.qihuo.business.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class FeedBackFrag_ViewBinding implements Unbinder {
    private FeedBackFrag target;

    @UiThread
    public FeedBackFrag_ViewBinding(FeedBackFrag target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from the layout or the view is not of the stated class.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
        target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EmojiconEditText.class);
        target.mRvGird = Utils.findRequiredViewAsType(source, R.id.rv_gird, "field 'mRvGird'", RecyclerView.class);
        // The submit button is looked up by tv_release, the id that the fragment's onClick
        // switches on.
        target.mBtRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'mBtRelease'", AppCompatButton.class);
        // mLl comes from ll_menu, the layout the fragment hands to the emoji helper.
        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLl'", LinearLayout.class);
        target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", VectorCompatTextView.class);
        target.mTvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'mTvRight3'", VectorCompatTextView.class);
        target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.emoji_btn, "field 'mEmojiBtn'", ImageView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvSumHint = Utils.findRequiredViewAsType(source, R.id.tv_sum_hint, "field 'mTvSumHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackFrag target = this.target;
        // A second unbind throws here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment no longer holds the destroyed views, so none of these fields
        // may be used until the next bind.
        target.mTvTitle = null;
        target.mIvRight2 = null;
        target.mIvRight1 = null;
        target.mTvRight1 = null;
        target.mToolbar = null;
        target.mEtContent = null;
        target.mRvGird = null;
        target.mBtRelease = null;
        target.mLl = null;
        target.mTvRight2 = null;
        target.mTvRight3 = null;
        target.mEmojiBtn = null;
        target.mLlContent = null;
        target.mTvSumHint=null;

    }
}
