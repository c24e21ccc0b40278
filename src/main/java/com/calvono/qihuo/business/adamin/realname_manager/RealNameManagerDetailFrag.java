/*
 * Shows one real-name application and lets an admin either accept it with a real name or reject it
 * with a reason. Both paths send UserService.putRealAuthentication for the record's id and go back
 * when the status is a success. getInstance stores the record in the arguments under
 * REAL_NAME_FLAG, and onAttach reads it into mRealAuthentication. initDatasAfterViews then fills
 * the views and picks which controls are shown for the record's state, and initListeners routes
 * the two buttons and both ID images through onClick. Finished or rejected records are read-only
 * with the action bar hidden, while pending records hide the reject-reason panel instead.
 */
package com.calvono.qihuo.business.adamin.realname_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.SuperDialog;

import java.util.HashMap;

public class RealNameManagerDetailFrag extends BaseFragment implements View.OnClickListener {
    /**
     * getInstance writes under this key and onAttach reads under it, so the two must stay the
     * same.
     */
    public static final String REAL_NAME_FLAG = "REAL_NAME_FLAG";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_license_pos)
    ImageView mIvLicensePos;
    @BindView(R.id.iv_license_neg)
    ImageView mIvLicenseNeg;
    @BindView(R.id.et_reject_infos)
    TextInputEditText mEtRejectInfos;
    @BindView(R.id.tv_pass_1)
    RoundTextView mTvPass1;
    @BindView(R.id.tv_reject)
    RoundTextView mTvReject;
    @BindView(R.id.et_real_name)
    TextInputEditText mEtRealName;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_reject_infos_panel)
    LinearLayout mLlRejectInfosPanel;

    /**
     * Set in onAttach from the arguments; it is null if the arguments carry no record under
     * REAL_NAME_FLAG.
     */
    public RealAuthentication mRealAuthentication;

    /**
     * Puts the record in the fragment's arguments rather than a field, so onAttach can read it
     * back from the Bundle.
     */
    public static RealNameManagerDetailFrag getInstance(RealAuthentication realAuthentication) {

        Bundle args = new Bundle();
        args.putParcelable(REAL_NAME_FLAG, realAuthentication);
        RealNameManagerDetailFrag fragment = new RealNameManagerDetailFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the record here makes it available before initDatasAfterViews touches any view.
        mRealAuthentication = getArguments().getParcelable(REAL_NAME_FLAG);
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("实名认证详情");
        // With no record, only the title is set, and the images, text fields and panels stay as
        // the layout defines them.
        if (mRealAuthentication == null) return;

        if (mRealAuthentication.getId_card_front() != null) {
            ImageLoaderHelper.getInstance().load(mActivity, mRealAuthentication.getId_card_front(), mIvLicensePos);
        }
        if (mRealAuthentication.getId_card_reverse() != null) {
            ImageLoaderHelper.getInstance().load(mActivity, mRealAuthentication.getId_card_reverse(), mIvLicenseNeg);
        }
        if (mRealAuthentication.getRejected_message() != null) {
            mEtRejectInfos.setText(mRealAuthentication.getRejected_message());
        }
        // State must be non-null here, because equals is called on it. A decided record gets no
        // accept or reject buttons, and both text fields are locked so the stored values cannot be
        // edited.
        if (mRealAuthentication.getState().equals("finished") || mRealAuthentication.getState().equals("rejected")) {
            mLlBottom.setVisibility(View.GONE);
            mEtRejectInfos.setEnabled(false);
            mEtRealName.setEnabled(false);

        }
        // A pending record has no rejection message yet, so its panel is hidden.
        if (mRealAuthentication.getState().equals("pending")) {
            mLlRejectInfosPanel.setVisibility(View.GONE);
        }


        // The name is prefilled only when it is non-empty. Otherwise the field stays blank and
        // pass() asks the admin to type one.
        if (mRealAuthentication.getUser().getProfile().getReal_name() != null && !mRealAuthentication.getUser().getProfile().getReal_name().equals("")) {
            mEtRealName.setText(mRealAuthentication.getUser().getProfile().getReal_name());
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        mTvPass1.setOnClickListener(this);
        mTvReject.setOnClickListener(this);
        // Tapping either ID image opens that image's URL through CustomUtils.seeAvatar.
        mIvLicenseNeg.setOnClickListener(this);
        mIvLicensePos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pass_1:
                pass();
                break;
            case R.id.tv_reject:
                reject();
                break;
            case R.id.iv_license_neg:
                CustomUtils.seeAvatar(mActivity, mRealAuthentication.getId_card_reverse());

                break;
            case R.id.iv_license_pos:
                CustomUtils.seeAvatar(mActivity, mRealAuthentication.getId_card_front());
        }
    }

    /**
     * A rejection always sends an empty real_name, so a name already in the field would be thrown
     * away. The method therefore refuses and shows a toast until the field is cleared.
     */
    private void reject() {
        if (!mEtRealName.getText().toString().equals("")) {
            ToastUtils.toastCenter("拒绝时真实姓名不能填");
            return;
        }


        // The layout is inflated without a parent, because SuperDialog takes it as its content
        // view.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_reject_message, null, false);
        // Declared final so the anonymous positive listener can read the typed reason.
        final EditText etRejectInfos = (EditText) inflate.findViewById(R.id.et_reject_message);

        new SuperDialog(mActivity)
                .contentView(inflate)
                .title("拒绝理由")
                .posBtTextColor(R.color.cpb_red)
                .posBtInfo("拒绝")
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        String s = etRejectInfos.getText().toString();
                        // An empty reason only shows a toast. dialog.cancel() runs only in the
                        // else branch, once a reason is present.
                        if (s.equals("")) {
                            ToastUtils.toastCenter("拒绝理由不能为空");
                        } else {
                            dialog.cancel();
                            // For example, a reason "照片模糊" is sent as rejected_message "照片模糊",
                            // action "reject" and real_name "".
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("rejected_message", s);
                            params.put("action", "reject");
                            params.put("real_name", "");
                            RetrofitFactory.getService(UserService.class)
                                    .putRealAuthentication(App.getOwnApiKey(), mRealAuthentication.getId(), params)
                                    .compose(RxSchedulers.compose(RealNameManagerDetailFrag.this))
                                    .subscribe(new BaseObserver<Void>() {
                                        @Override
                                        public void onHandleResponse(int statusCode, Void body) {
                                            // A toast is shown for both outcomes. Only on success
                                            // is the keyboard hidden, since the dialog's field may
                                            // still hold focus, and the fragment goes back.
                                            ToastUtils.toastCenter(StatusUtils.isSuccess(statusCode) ? "拒绝成功" : "拒绝失败");
                                            if (StatusUtils.isSuccess(statusCode)) {
                                                KeyboardUtils.hideSoftInput(mActivity);
                                                back();
                                            }

                                        }
                                    });
                        }

                    }
                })
                .create();
    }

    /**
     * Only the exact empty string is refused, so a name made only of spaces is sent as typed.
     * Accepting sends action "accept" and the typed real_name, with no rejected_message.
     */
    private void pass() {
        String s = mEtRealName.getText().toString();
        if (s.equals("")) {
            ToastUtils.toastCenter("真实姓名不能为空");
        } else {
            HashMap<String, Object> params = new HashMap<>();

            params.put("action", "accept");
            params.put("real_name", s);
            RetrofitFactory.getService(UserService.class)
                    .putRealAuthentication(App.getOwnApiKey(), mRealAuthentication.getId(), params)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int statusCode, Void body) {
                            Logger.e(statusCode + "==");
                            ToastUtils.toastCenter(StatusUtils.isSuccess(statusCode) ? "通过成功" : "通过失败");
                            if (StatusUtils.isSuccess(statusCode)) {
                                // Leaves the detail screen only on success, so on failure the
                                // admin stays on the screen and can try again.
                                back();
                            }

                        }
                    });


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_real_name_detail;
    }
}
