/*
 * A form screen for creating or editing one shipping template of the user's store. The template id
 * comes from the fragment arguments, and when it is non-zero the existing template is fetched so
 * its title, description and two fees fill the fields. Tapping the top-right save button reads and
 * checks the fields and copies them into a shared request map. It then sends an update when the id
 * is positive, or a create request otherwise. A success code shows a toast and calls back() to
 * leave the screen.
 */
package com.calvono.qihuo.business.fragment.shipping;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.shipping.ShippingService;
import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.shipping.Shipping;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditShippingFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which getInstance stores the template id and onAttach reads it back.
     */
    private static final String SPID = "SPID";
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_shipping_title)
    CanCleanAllEditText mEtShippingTitle;
    @BindView(R.id.et_sanme_shipping_fee)
    EditText mEtSanmeShippingFee;
    @BindView(R.id.et_diff_shipping_fee)
    EditText mEtDiffShippingFee;
    @BindView(R.id.et_shipping_desc)
    EditText mEtShippingDesc;
    /**
     * Field values captured by uploadInfos on each save: title and both fees are trimmed, the
     * description is taken as typed.
     */
    private String mTitle, mDescc, mSamePrice, mDiffPrice;
    /**
     * Id of the template being edited; 0 means a new template, as passed by the list screen's add
     * button.
     */
    private int mSpid;
    /**
     * Request body shared by putShipping and postShipping; created once in initDatasBeforeViews
     * and filled by uploadInfos before either request is sent.
     */
    private HashMap<String, Object> map;

    /**
     * Pass 0 to open an empty form for a new template, or an existing id to load and edit that
     * template.
     */
    public static EditShippingFrag getInstance(int shippingId) {
        EditShippingFrag editFrag = new EditShippingFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(SPID, shippingId);
        editFrag.setArguments(bundle);
        return editFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_edit_shipping;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read before the views are built so initDatasAfterViews already knows whether to load a
        // template; getArguments() is non-null when the fragment came from getInstance.
        mSpid = getArguments().getInt(SPID);
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        map = new HashMap<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("编辑快递");
        mTvRight1.setVisibility(View.VISIBLE);
        mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_upload, 0, 0);
        mTvRight1.setText("保存");
        // With id 0 the form stays empty and no request is made.
        if (mSpid != 0) {
            requestShipping();
        }
    }

    /**
     * Loads the template mSpid of the current store and, on a success code with a non-null body,
     * fills the form. Fees are turned into text with + "", and a null description becomes an empty
     * field. A failed call is only logged, so the form stays empty.
     */
    private void requestShipping() {
        RetrofitHelper.getSingleton().getRetrofit().create(ShippingService.class).getStoreShipping(App.getUserStoreId(), mSpid)
                .enqueue(new Callback<Shipping>() {
                    @Override
                    public void onResponse(Call<Shipping> call, Response<Shipping> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            Shipping shipping = response.body();
                            if (shipping != null) {
                                mEtShippingTitle.setText(shipping.getTitle());
                                mEtShippingDesc.setText((shipping.getDescription() != null) ? shipping.getDescription() : "");
                                mEtSanmeShippingFee.setText(shipping.getSame_province_fee() + "");
                                mEtDiffShippingFee.setText(shipping.getDifference_province_fee() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Shipping> call, Throwable e) {
                        Logger.e(e.getMessage());
                        call.cancel();
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The save button is the only click source; onClick routes it to uploadInfos.
        mTvRight1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_1:
                uploadInfos();
                break;
        }
    }

    /**
     * Checks stop at the first bad field with a toast, in the order title, same-province fee,
     * other-province fee. A fee passes only if DigitUtils.isNumber accepts it and it parses to an
     * int of zero or more. Nothing is sent until all three pass.
     */
    private void uploadInfos() {
        mTitle = mEtShippingTitle.getText().toString().trim();
        mDescc = mEtShippingDesc.getText().toString();
        mSamePrice = mEtSanmeShippingFee.getText().toString().trim();
        mDiffPrice = mEtDiffShippingFee.getText().toString().trim();
        if (mTitle.equals("") || mTitle.length() == 0) {
            ViewHelper.getInstance().toastCenter(mActivity, "名称不能为空");
            return;
        }
        // isNumber is checked first, so parseInt only sees text that check has accepted.
        if (!DigitUtils.isNumber(mSamePrice) || (Integer.parseInt(mSamePrice) < 0)) {
            ViewHelper.getInstance().toastCenter(mActivity, "省内价格有误");
            return;
        }
        if (!DigitUtils.isNumber(mDiffPrice) || (Integer.parseInt(mDiffPrice) < 0)) {
            ViewHelper.getInstance().toastCenter(mActivity, "省外价格有误");
            return;
        }
        // Fees go into the map as the trimmed strings, not as parsed ints; for example a typed "
        // 12 " is sent as "12".
        map.put("title", mTitle);
        if (mDescc != null) {
            map.put("description", mDescc);
        }
        map.put("same_province_fee", mSamePrice);
        map.put("difference_province_fee", mDiffPrice);
        // A positive id updates that template, and 0 creates a new one.
        if (mSpid > 0) {
            putShipping();
        } else {
            postShipping();
        }
    }

    /**
     * Creates a template from the map using the own API key and store id. The result toast shows
     * either way, but back() runs only on a success code, so a failed add keeps the filled form
     * for another try.
     */
    private void postShipping() {
        ShippingService service = RetrofitHelper.getSingleton().getRetrofit().create(ShippingService.class);
        service.postStoreShippings(App.getOwnApiKey(), App.getUserStoreId(), map).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "添加成功" : "添加失败");
                if (StatusUtils.isSuccess(response.code())) {
                    back();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                call.cancel();
            }
        });
    }

    /**
     * Same flow as postShipping, but mSpid is sent as well so the server changes that template
     * instead of adding one.
     */
    private void putShipping() {
        ShippingService service = RetrofitHelper.getSingleton().getRetrofit().create(ShippingService.class);
        service.putStoreShipping(App.getOwnApiKey(), App.getUserStoreId(), mSpid, map).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils.isSuccess(response.code()) ? "修改成功" : "修改失败");
                if (StatusUtils.isSuccess(response.code())) {
                    back();
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                Logger.e(e.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                call.cancel();
            }
        });
    }
}
