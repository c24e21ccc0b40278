/*
 * Looks up each view of the user base-info layout under source and stores it in the matching field
 * of the fragment, then sets those fields back to null in unbind. Every lookup goes through
 * findRequiredViewAsType, which throws if the id is absent or the view is not of the given class.
 * A layout change that drops or retypes one of these views therefore makes construction fail. The
 * target field also serves as a state flag: it is set in the constructor and cleared in unbind, so
 * unbind may run only once per binding.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class UserBaseInfoFrag_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; it is null once unbind has run, which is how a
     * second unbind is detected.
     */
    private UserBaseInfoFrag target;

    /**
     * Must run on the main thread after the fragment's layout has been inflated into source, since
     * every field is resolved from that view tree here at once.
     */
    @UiThread
    public UserBaseInfoFrag_ViewBinding(UserBaseInfoFrag target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
        target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
        target.mTvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'mTvRight2'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFlAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'mFlAvatar'", FrameLayout.class);
        target.mFlUpdateName = Utils.findRequiredViewAsType(source, R.id.fl_update_name, "field 'mFlUpdateName'", FrameLayout.class);
        target.mFlUpdateBindPhone = Utils.findRequiredViewAsType(source, R.id.fl_update_bind_phone, "field 'mFlUpdateBindPhone'", FrameLayout.class);
        target.mFlUpdatePassword = Utils.findRequiredViewAsType(source, R.id.fl_update_password, "field 'mFlUpdatePassword'", FrameLayout.class);
        // The view with this id is cast to FrameLayout, so the layout must declare it as a
        // FrameLayout or a subclass of it, or the lookup throws.
        target.mLlUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mLlUserInfo'", FrameLayout.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mFlAddressesManager = Utils.findRequiredViewAsType(source, R.id.fl_addresses_manager, "field 'mFlAddressesManager'", FrameLayout.class);
        target.mFlBindWx = Utils.findRequiredViewAsType(source, R.id.fl_bind_wx, "field 'mFlBindWx'", FrameLayout.class);
        target.mTvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'mTvBindWx'", TextView.class);
        target.mFlQuit = Utils.findRequiredViewAsType(source, R.id.fl_quit, "field 'mFlQuit'", FrameLayout.class);
        target.mFlCheckUpdate = Utils.findRequiredViewAsType(source, R.id.fl_check_update, "field 'mFlCheckUpdate'", FrameLayout.class);
        // tvRight3 is bound as the library's VectorCompatTextView, so the tv_right_3 view must be
        // of that class or the lookup throws.
        target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", VectorCompatTextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    }

    /**
     * Releases the fragment's references to the views; after this the fields are null and must not
     * be used until a new binding is made.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserBaseInfoFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above and throws.
        this.target = null;

        target.mTvTitle = null;
        target.mIvRight2 = null;
        target.mIvRight1 = null;
        target.mTvRight1 = null;
        target.mTvRight2 = null;
        target.mToolbar = null;
        target.mFlAvatar = null;
        target.mFlUpdateName = null;
        target.mFlUpdateBindPhone = null;
        target.mFlUpdatePassword = null;
        target.mLlUserInfo = null;
        target.mIvAvatar = null;
        target.mTvNick = null;
        target.mTvPhone = null;
        target.mFlAddressesManager = null;
        target.mFlBindWx = null;
        target.mTvBindWx = null;
        target.mFlQuit = null;
        target.mFlCheckUpdate = null;
        target.tvRight3 = null;
        target.tvVersion = null;
    }
}
