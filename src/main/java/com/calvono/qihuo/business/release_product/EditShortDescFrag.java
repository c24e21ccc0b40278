/*
 * Lets the user write a short text template and save it to the server, either changing an existing
 * template or creating a new one. getInstance packs the mode flag and an optional ShortDesc into
 * the arguments Bundle, and onAttach reads them back into fields. initDatasAfterViews then sets
 * the title, prefills the editor and turns the right toolbar text into a save button. A save click
 * calls putShotDesc or postShotDesc depending on isEditMode. Both calls end in handlerResult,
 * which shows the outcome and, on success, closes the keyboard and goes back.
 */
package com.calvono.qihuo.business.release_product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.api.ShortDescApi;
import com.calvono.qihuo.business.release_product.dto.ShortDesc;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;

import fj.edittextcount.lib.FJEditTextCount;

public class EditShortDescFrag extends BaseFragment {

    /**
     * Bundle keys shared by getInstance, which writes them, and onAttach, which reads them;
     * renaming one without the other silently loses the value.
     */
    private static final String IS_EDIT_MODE_FLAG = "is_edit_mode_flag";
    private static final String SHORT_DESC_FLAG = "short_desc_flag";

    /**
     * Chooses both the title text and which API call the save button makes; it is set only from
     * the arguments in onAttach.
     */
    private boolean isEditMode;
    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView tvLeft1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView ivRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView ivRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView tvRight1;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView tvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView tvRight3;
    @BindView(R.id.toolbar_2)
    Toolbar toolbar2;
    @BindView(R.id.et_temple)
    FJEditTextCount etTemple;

    /**
     * Template passed in by the caller; may be null when creating, but edit mode needs it non-null
     * because its id selects the record that putShotDesc changes.
     */
    private ShortDesc mShortDesc;


    /**
     * Putting the values in the arguments Bundle rather than in fields lets them survive when
     * Android recreates the fragment from its arguments.
     */
    public static EditShortDescFrag getInstance(boolean isEditMode, ShortDesc shortDesc) {
        EditShortDescFrag fragment = new EditShortDescFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_EDIT_MODE_FLAG, isEditMode);
        bundle.putParcelable(SHORT_DESC_FLAG, shortDesc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getBoolean returns false when the key is absent, so a fragment built without getInstance
        // falls back to create mode.
        isEditMode = getArguments().getBoolean(IS_EDIT_MODE_FLAG);
        mShortDesc = getArguments().getParcelable(SHORT_DESC_FLAG);
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText(isEditMode ? "编辑模板" : "新建模板");
        tvRight1 .setVisibility(View.VISIBLE);
        //填充内容
        if (mShortDesc != null) {
            etTemple.setText(mShortDesc.getContent());
        }
        tvRight1.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
        tvRight1.setText("保存");
        tvRight1.setTextSize(16);
        // The 10 dp right padding is converted to pixels through DensityUtils, so the spacing
        // scales with screen density.
        tvRight1.setPadding(0, 0, DensityUtils.dp2px(10), 0);
        tvRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etTemple.getText().toString();
                // The check tests only length, with no trim, so whitespace-only text is still
                // sent; a length of 0 shows the "content can't be empty" toast instead.
                if (content.length() > 0) {
                    if (isEditMode) {
                        //修改模板
                        RetrofitFactory.getTestService(ShortDescApi.class)
                                .putShotDesc(App.getOwnApiKey(), App.getCurrentUserId(), mShortDesc.getId(), content)
                                .compose(RxSchedulers.compose(EditShortDescFrag.this))
                                .subscribe(new BaseObserver<Void>() {
                                               @Override
                                               public void onHandleResponse(int code, Void result) {
                                                   handlerResult(code);
                                               }
                                           }
                                );
                    } else {
                        // Only the create path logs the current user id before posting; the edit
                        // path sends the same user id but does not log it.
                        Logger.e("userId:" + App.getCurrentUserId());
                        RetrofitFactory.getTestService(ShortDescApi.class)
                                .postShotDesc(App.getOwnApiKey(), App.getCurrentUserId(), content)
                                .compose(RxSchedulers.compose(EditShortDescFrag.this))
                                .subscribe(new BaseObserver<Void>() {
                                               @Override
                                               public void onHandleResponse(int code, Void result) {
                                                   handlerResult(code);
                                               }
                                           }
                                );
                    }
                } else
                    ToastUtils.toastCenter("内容不能为空");
            }
        });

    }

    /**
     * Shared end of both save calls: the toast shows the save result based on
     * StatusUtils.isSuccess(code), and a failed save keeps the screen open so the user can edit
     * and press save again.
     */
    private void handlerResult(int code) {
        Logger.e("edit-code:" + code);
        ToastUtils.toastCenter(StatusUtils.isSuccess(code) ? "保存成功" : "保存失败");
        if (StatusUtils.isSuccess(code)) {
            KeyboardUtils.hideSoftInput(mActivity);
            // Waiting 500 ms gives the toast and the keyboard hide time to show before back()
            // leaves; postDelayed on the editor runs the Runnable on the UI thread.
            etTemple.postDelayed(new Runnable() {
                public void run() {
                    back();
                }
            }, 500);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_frag_edit_short_desc_temple;
    }
}
