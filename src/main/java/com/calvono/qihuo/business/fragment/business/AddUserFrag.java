/*
 * Form for creating a user in one of two ways: by phone number alone, or by username and password.
 * Each button click reads and trims all inputs, validates the fields for the chosen path and, if
 * they pass, calls postUser, which posts the user and maps the HTTP status to a toast. On success
 * the fragment leaves the screen through back().
 */
package com.calvono.qihuo.business.fragment.business;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.businessmanager.BusinessService;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.PasswordEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserFrag extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.bt_phone_register)
    Button mBtPhoneRegister;
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    @BindView(R.id.et_password)
    PasswordEditText mEtPassword;
    @BindView(R.id.bt_account_register)
    Button mBtAccountRegister;
    @BindView(R.id.et_account_1)
    CanCleanAllEditText mEtAccount1;

    /**
     * Snapshots of the form inputs, refreshed from the edit texts on every click.
     */
    private String mPhone, mUsername, mPassword;

    public static AddUserFrag getInstance(){
        AddUserFrag addUser = new AddUserFrag();
        Bundle bundle = new Bundle();
        addUser.setArguments(bundle);
        return addUser;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("新建用户");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBtPhoneRegister.setOnClickListener(this);
        mBtAccountRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed whichever button was pressed, so surrounding
        // spaces never reach validation or the request.
        mPhone = mEtPhone.getText().toString().trim();
        mUsername = mEtAccount.getText().toString().trim();
        mPassword = mEtPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_phone_register:
                if (!RegexUtils.isMobileSimple(mPhone)) {
                    ViewHelper.getInstance().toastCenter(mActivity, "手机号不正确");
                } else {
                    // Phone registration sends the number as both username and phone, with no
                    // password.
                    postUser(mPhone, null, mPhone);
                }
                break;
            case R.id.bt_account_register:
                // Lengths are checked after trimming: "ab" is rejected by the name check, and
                // "abc" with "12345" passes it but fails the password check.
                if (mUsername.length() < 3) {
                    ViewHelper.getInstance().toastCenter(mActivity, "用户名不能小于3位");
                } else if (mPassword.length() < 6) {
                    ViewHelper.getInstance().toastCenter(mActivity, "密码不能小于6位");
                } else {
                    // Account registration sends no phone number.
                    postUser(mUsername, mPassword, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts through the non-upload Retrofit instance with the app's own API key; the response body
     * is Void, so only the status code decides the outcome.
     */
    private void postUser(String username, String password, String phone) {
        BusinessService service = RetrofitHelper.getSingleton().getNoUpload().create(BusinessService.class);
        Call<Void> call = service.postUser(App.getOwnApiKey(), username, password,phone);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "===" + response.message());
                // Success shows a toast and leaves the screen; 406 and 409 map to the phone-taken
                // and username-taken messages, and any other code to a generic failure toast.
                if (StatusUtils.isSuccess(response.code())) {
                    ViewHelper.getInstance().toastCenter(mActivity, "创建成功");
                    back();
                } else if(response.code()==406){
                    ViewHelper.getInstance().toastCenter(mActivity, "手机号已被注册");
                } else if (response.code() == 409) {
                    ViewHelper.getInstance().toastCenter(mActivity, "用户名已存在");
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "注册失败");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures are handed to RetrofitHelper instead of being shown here.
                RetrofitHelper.handFailWithInfo(call, t);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_add_user;
    }
}
