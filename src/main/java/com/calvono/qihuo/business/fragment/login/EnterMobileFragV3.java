/*
 * Lets the user type a mobile number with an on-screen number keyboard, asks the server to text a
 * code to it, then opens VerifCodeFragV2 for that number. The mode whichOne arrives through the
 * arguments written by getInstance and is read in onAttach, so the fragment must be built through
 * getInstance. A text watcher enables and restyles the next button whenever the input passes
 * RegexUtils.isMobileSimple and disables it otherwise. App.currentTel is shared static state
 * holding the last number a code was sent to, and next() skips the request when the input equals
 * it.
 */
package com.calvono.qihuo.business.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseFragment2;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.RoundTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterMobileFragV3 extends BaseFragment2 implements View.OnClickListener {
    @BindView(R.id.iv_close)
    AppCompatImageView mIvClose;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.et_bind_tel)
    CanCleanAllEditText mEtBindTel;

    @BindView(R.id.tv_next)
    RoundTextView mTvNext;

    @BindView(R.id.view_keyboard)
    XNumberKeyboardView mViewKeyboard;

    /**
     * After a fresh send, only these three values open the verification screen; any other whichOne
     * still sends the SMS and records the number, but the fragment stays where it is.
     */
    public static final int VERIFY_WX = 1;
    public static final int VERIFY_TEL = 2;
    public static final int VERIFY_PASSWORD = 3;

    private boolean isSuccessNext;
    /**
     * Mode read from the WHICH_ONE_FLAG argument in onAttach; Bundle.getInt yields 0 when the key
     * was never put.
     */
    private int whichOne;

    /**
     * Builds an EnterMobileFragV3; type travels under the WHICH_ONE_FLAG key read in onAttach.
     */
    public static EnterMobileFragV3 getInstance(int type) {
        EnterMobileFragV3 instance = new EnterMobileFragV3();
        Bundle bundle = new Bundle();
        bundle.putInt("WHICH_ONE_FLAG", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bound_moblie;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read on attach, before any view exists, so whichOne is ready for the first tap on next;
        // a fragment created without these arguments has nothing to read here.
        whichOne = getArguments().getInt("WHICH_ONE_FLAG");
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mIvClose.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        // The keyboard listener writes into the same field the watcher observes, so keyboard input
        // also updates the next button's state.
        mEtBindTel.addTextChangedListener(new MyTextWatcher());
        mViewKeyboard.setIOnKeyboardListener(new MyIOKeyBoardListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the close icon and the next button register this listener in initListeners, so these
     * two ids are the only cases that arrive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                back();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    private void next() {
        // The field text is used untrimmed, both for the currentTel comparison and as the number
        // sent to the server.
        final String phone = mEtBindTel.getText().toString();

        // The code was already sent to this number, go straight to verification
        if (App.currentTel.equals(phone)) {
            // Unlike the callback path below, whichOne is passed on here without checking it.
            // Example: a code was sent to a number, the user backed out and returns with the same
            // number; currentTel equals it, so verification opens and no second SMS is requested.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_user, this, VerifCodeFragV2.getInstance(whichOne, phone), true);
            return;
        }

        // Retrofit's enqueue sends the request off the main thread and delivers onResponse or
        // onFailure back on it, so the toasts and fragment switch below run on the UI thread.
        mRetrofitNoUpload.create(SecurityService.class).sendSMS(phone)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Logger.e("code:" + response.code());

                        // Only this branch updates currentTel, so a failed or refused send leaves
                        // the shortcut in next() pointing at the previous number.
                        if (StatusUtils.isSuccess(response.code())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT ).show();
                            App.currentTel = phone;

                            // Inside the anonymous Callback, EnterMobileFragV3.this names the
                            // fragment being replaced; the three branches differ only in the mode
                            // constant passed on.
                            if (whichOne == VERIFY_WX) {
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_user, EnterMobileFragV3.this, VerifCodeFragV2.getInstance(VERIFY_WX, phone), true);
                            } else if (whichOne == VERIFY_TEL) {
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_user, EnterMobileFragV3.this, VerifCodeFragV2.getInstance(VERIFY_TEL, phone), true);
                            } else if (whichOne == VERIFY_PASSWORD) {
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_user, EnterMobileFragV3.this, VerifCodeFragV2.getInstance(VERIFY_PASSWORD, phone), true);
                            }
                        } else if (response.code() == 403) {
                            // A 403 gets a centred toast; any other non-success code ends with no
                            // message to the user.
                            ViewHelper.getInstance().toastCenter(mActivity, "发送频繁，请稍等片刻再发送");
                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.e(t.getMessage());
                        call.cancel();
                        Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT ).show();
                    }
                });
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, so typing and keyboard appends and deletes all land here. A
            // valid number gets a white button with a black one-pixel-width border and black text;
            // anything else gets a borderless grey button with white text.
            mTvNext.setEnabled(RegexUtils.isMobileSimple(s));
            if (RegexUtils.isMobileSimple(s)) {
                mTvNext.setBorderWidth(1.0F);
                mTvNext.setIsWithBorder(true);
                mTvNext.setBorderColor(getResources().getColor(R.color.black));
                mTvNext.setTextColor(getResources().getColor(R.color.black));
                mTvNext.setBackgroundColorV2(getResources().getColor(R.color.white));
            } else {
                mTvNext.setIsWithBorder(false);
                mTvNext.setTextColor(getResources().getColor(R.color.white));
                mTvNext.setBackgroundColorV2(getResources().getColor(R.color.base_grep));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class MyIOKeyBoardListener implements XNumberKeyboardView.IOnKeyboardListener {

        @Override
        public void onInsertKeyEvent(String text) {
            // EditText.append adds at the end of the text, whatever the cursor position.
            mEtBindTel.append(text);
        }

        @Override
        public void onDeleteKeyEvent() {
            // Index of the last character; on an empty field it is -1 and nothing is removed.
            // Example: "138" gives start 2, and deleting the range 2 to 3 leaves "13".
            int start = mEtBindTel.length() - 1;
            if (start >= 0) {
                mEtBindTel.getText().delete(start, start + 1);
            }
        }
    }
}
