/*
 * Lets the user add a new bank card or edit the one passed in the fragment arguments, which
 * decides the mode. onAttach reads the card. initDatasAfterViews fills the form and starts loading
 * the top-level regions. initListeners wires the clicks, the text watching and the region drawer.
 * Regions are picked in a right-side drawer: each tapped region adds its id to mIntegers and its
 * title to mAddressStr, then its children are fetched; a level whose children request is not a
 * success becomes the chosen mRegionId. Submitting posts a full card in add mode, or puts only the
 * changed fields of the existing card.
 */
package com.calvono.qihuo.business.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.RegionAdapter;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and text watcher, so every view event lands in onClick or
 * afterTextChanged.
 */
public class EditBankCardFrag extends BaseFragment implements View.OnClickListener, TextWatcher {


    /**
     * Bundle key that getInstance writes the card under and onAttach reads it back from.
     */
    public static final String BANKCARD_FALG = "BANKCARD_FALG";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView mTvRight1;
    @BindView(R.id.sc_default_bank_card)
    SwitchCompat mScDefaultBankCard;
    @BindView(R.id.fl_default)
    FrameLayout mFlDefault;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_bank_branch_name)
    EditText mEtBankBranchName;
    @BindView(R.id.et_account_name)
    EditText mEtAccountName;
    @BindView(R.id.et_bank_code)
    EditText mEtBankCode;
    @BindView(R.id.bt_region_choose)
    Button mBtRegionChoose;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.bt_go_last)
    Button mBtGoLast;
    @BindView(R.id.fl_left_menu)
    FrameLayout mFlLeftMenu;
    @BindView(R.id.dl_bank_card)
    DrawerLayout mDlBankCard;
    @BindView(R.id.tv_edit_account_name)
    VectorCompatTextView mTvEditAccountName;
    @BindView(R.id.tv_edit_bank_code)
    VectorCompatTextView mTvEditBankCode;
    @BindView(R.id.bt_post_or_put)
    AppCompatButton mBtPostOrPut;


    /**
     * Same list object the adapter displays; regionChildren clears and refills it in place, so it
     * must never be replaced by a new list.
     */
    private List<Region> mRegions;
    /**
     * Cleared whenever the drawer closes; goToLast reads its size to decide which parent level to
     * reload.
     */
    private List<Integer> mIntegers; // 多级地区的Region的ID集合
    private RegionAdapter mRegionAdapter;
    /**
     * Each tapped title is added with a leading space, e.g. tapping A then B gives " A B";
     * goToLast cuts at the last space to drop one level.
     */
    private String mAddressStr = "";
    private BankCard mBankCard;
    /**
     * Set only by the edit icons in onClick; putBankCard sends the account name only when this is
     * true.
     */
    private boolean hasModifyBankAccount;
    /**
     * Set only by the bank number edit icon; it turns on number validation in edit mode and adds
     * the number to the PUT body.
     */
    private boolean hasModifyBankCode;
    /**
     * Time of the last accepted region tap, used for the 500 ms tap throttle.
     */
    private long oneClickTime;
    /**
     * -1 means no region was picked in the current drawer session; it is reset when the region
     * button opens the drawer and set only when a region has no children.
     */
    private int mRegionId = -1;

    /**
     * Pass null for add mode; a card switches the screen to edit mode.
     */
    public static EditBankCardFrag getInstance(BankCard bankCard) {

        EditBankCardFrag fragment = new EditBankCardFrag();
        Bundle args = new Bundle();
        args.putParcelable(BANKCARD_FALG, bankCard);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_eidt_bank_card;
    }

    @Override
    public void onAttach(Context context) {
        // mBankCard stays null when no arguments were set, and that null selects add mode
        // everywhere below.
        super.onAttach(context);
        if (getArguments() != null) {
            mBankCard = getArguments().getParcelable(BANKCARD_FALG);
        }
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();

        // Both lists must exist before initRvRegions hands mRegions to the adapter and before any
        // region callback writes to them.
        mRegions = new ArrayList<>();
        mIntegers = new ArrayList<>();

    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        mTvTitle.setText(mBankCard != null ? "编辑银行卡" : "添加银行卡");
        mBtPostOrPut.setText(mBankCard != null ? "更新" : "添加");


        // In add mode the submit button starts disabled; afterTextChanged or closing the drawer
        // enables it once checkStatus passes.
        if (mBankCard == null) {
            mBtPostOrPut.setEnabled(false);
        }

        if (mBankCard != null) {
            mEtBankName.setText(mBankCard.getBank());
            mEtBankBranchName.setText(mBankCard.getBranch());
            mBtRegionChoose.setText(mBankCard.getRegion_label());

            mEtBankCode.setText(mBankCard.getNumber());
            // Number and account name are locked in edit mode; the edit icons shown below unlock
            // and clear them.
            mEtBankCode.setEnabled(false);

            mEtAccountName.setText(mBankCard.getName());
            mEtAccountName.setEnabled(false);

            mTvEditAccountName.setVisibility(View.VISIBLE);
            mTvEditBankCode.setVisibility(View.VISIBLE);

            mScDefaultBankCard.setChecked(mBankCard.isDef());

        }

        initRvRegions();
        // Locked closed, so the user can't swipe the drawer open; only the region button opens it
        // through openDrawer.
        mDlBankCard.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initRvRegions() {
        // Id 1 is used as the root whose children form the top level. The response comes back
        // through enqueue after this method returns, which is why the adapter can be created after
        // the call.
        regionChildren(1);
        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);
        mRvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvAddress.setAdapter(mRegionAdapter);

    }

    /**
     * On success, replaces mRegions with the children of id. Otherwise id is taken as the final
     * pick: it is stored, mAddressStr is shown on the region button, and the drawer closes, which
     * fires onDrawerClosed. On failure the error is only logged and the list and pick stay as they
     * were.
     */
    private void regionChildren(int id) {

        RetrofitHelper.getSingleton().getRetrofit().create(RegionService.class)
                .getRegionsChildren(id)
                .enqueue(new Callback<List<Region>>() {
                    @Override
                    public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                        if (StatusUtils.isSuccess(response.code())) {

                            mRegions.clear();
                            List<Region> regions = response.body();
                            mRegions.addAll(regions);
                            mRegionAdapter.notifyDataSetChanged();
                        } else {
                            // 没有下级地区时，以当前地区作为选择结果
                            mRegionId = id;
                            mRegions.clear();
                            mBtRegionChoose.setText(mAddressStr);
                            mDlBankCard.closeDrawer(GravityCompat.END);
                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<List<Region>> call, Throwable t) {
                        Logger.e(t.getMessage());
                        call.cancel();
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mTvRight1.setOnClickListener(this);
        mBtRegionChoose.setOnClickListener(this);
        mBtPostOrPut.setOnClickListener(this);
        mFlLeftMenu.setOnClickListener(this);
        mBtGoLast.setOnClickListener(this);


        mTvEditAccountName.setOnClickListener(this);
        mTvEditBankCode.setOnClickListener(this);

        mEtBankName.addTextChangedListener(this);
        mEtBankBranchName.addTextChangedListener(this);

        mEtAccountName.addTextChangedListener(this);
        mEtBankCode.addTextChangedListener(this);


        // Waits until typing stops for 500 ms and skips empty text, then marks the field with an
        // error if the number isn't 13 to 19 digits. In edit mode this happens only after the
        // number edit icon was tapped. The subscription ends when the view is destroyed.
        RxTextView.textChanges(mEtBankCode)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        return charSequence.length() > 0;
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String bankNum = mEtBankCode.getText().toString().trim();
                        if (mBankCard != null && hasModifyBankCode) {
                            if (!bankNum.matches("\\d{13,19}")) {
                                mEtBankCode.setError("银行卡号错误");
                            }
                        } else if (mBankCard == null) {
                            if (!bankNum.matches("\\d{13,19}")) {
                                mEtBankCode.setError("银行卡号错误");
                            }
                        }
                    }
                });


        // Needs mRegionAdapter, which initRvRegions creates while the data is set up after the
        // views.
        mRegionAdapter.setOnItemClickListener(new MyItemClickListener());
        mDlBankCard.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Resets the level path and reloads the root so the next opening starts at the
                // top. It also re-checks the submit button, because mRegionId or the region label
                // may have changed. mAddressStr is not reset here; the region button does that.
                mIntegers.clear();
                regionChildren(1);
                mBtPostOrPut.setEnabled(checkStatus());
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_left_menu:
                mDlBankCard.closeDrawer(GravityCompat.END);
                break;

            case R.id.bt_region_choose:
                // Clears the old pick before opening: with the placeholder label and mRegionId at
                // -1, checkStatus fails until a region with no children is chosen, even in edit
                // mode.
                mAddressStr = "";
                mBtRegionChoose.setText("请选择(必选)");
                mRegionId = -1;
                mDlBankCard.openDrawer(GravityCompat.END);
                break;
            case R.id.bt_go_last:
                goToLast();
                break;
            case R.id.tv_edit_account_name:
                // Clearing the text forces the name to be typed again, and the flag puts it into
                // validation and the PUT body.
                hasModifyBankAccount = true;
                mEtAccountName.setEnabled(true);
                mEtAccountName.setText("");
                mEtAccountName.setFocusable(true);
                KeyboardUtils.showSoftInput(mEtAccountName);
                break;
            case R.id.tv_edit_bank_code:
                hasModifyBankCode = true;
                mEtBankCode.setEnabled(true);
                mEtBankCode.setText("");
                mEtBankCode.setFocusable(true);
                KeyboardUtils.showSoftInput(mEtBankCode);

                break;

            case R.id.bt_post_or_put:
                if (mBankCard == null) {

                    postBankCard();

                } else {

                    putBankCard();
                }
                break;
            default:

                break;
        }

    }

    /**
     * Checks the fields in order and shows a toast for the first that fails. The body always has
     * bank, branch and default. region_id is added only if a region was picked in this session,
     * and name and number only if they were unlocked. For example, changing only the branch sends
     * {bank, branch, default}.
     */
    private void putBankCard() {
        String bankName = mEtBankName.getText().toString().trim();
        String bankBranchName = mEtBankBranchName.getText().toString().trim();
        String accountName = mEtAccountName.getText().toString().trim();
        String bankCode = mEtBankCode.getText().toString().trim();
        String bankAddress = mBtRegionChoose.getText().toString().trim();


        if (bankName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "开户银行不能为空");
        } else if (bankBranchName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "分行名称不能为空");
        } else if (accountName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "开户姓名不能为空");
        } else if (hasModifyBankCode && !bankCode.matches("\\d{13,19}")) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "银行卡号有错误");
        } else if ("请选择(必选)".equals(bankAddress)) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "请选择地区");
        } else {

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("bank", bankName);
            hashMap.put("branch", bankBranchName);

            if (mRegionId != -1) {
                hashMap.put("region_id", mRegionId);
            }


            if (hasModifyBankAccount) {
                hashMap.put("name", accountName);
            }

            if (hasModifyBankCode) {
                hashMap.put("number", bankCode);
            }

            hashMap.put("default", mScDefaultBankCard.isChecked());

            RetrofitFactory
                    .getService(BankCardService.class)
                    .putBankCard(App.getOwnApiKey(), App.getCurrentUserId(), mBankCard.getId(), hashMap)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int statusCode, Void body) {
                            ViewHelper.getInstance().toastCenter(App.getContext(),StatusUtils.isSuccess(statusCode) ? "添加成功" : "添加失败");
                            if (StatusUtils.isSuccess(statusCode)) {
                                back();
                            }
                        }
                    });
        }
    }

    /**
     * Steps the drawer back one level. With one id it reloads the root and clears the path. With
     * two ids it reloads the children of the first and drops the second, e.g. ids [a, b] and " A
     * B" become [a] and " A".
     */
    private void goToLast() {
        if (mIntegers.size() == 0) {
            ViewHelper.getInstance().toastCenter(mActivity, "没有上一级了");
            return;
        } else if (mIntegers.size() == 1) {
            regionChildren(1);
            mIntegers.clear();
            // The last space sits before the last title; for " A" it is at index 0, which leaves
            // an empty string.
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));
        } else if (mIntegers.size() == 2) {
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));
            regionChildren(mIntegers.get(0));
            mIntegers.remove(1);
        }

    }

    /**
     * Every field is required and sent. The region must have been picked in the drawer during this
     * session, because this check uses mRegionId rather than the label.
     */
    private void postBankCard() {


        String bankName = mEtBankName.getText().toString().trim();
        String bankBranchName = mEtBankBranchName.getText().toString().trim();
        String accountName = mEtAccountName.getText().toString().trim();
        String bankCode = mEtBankCode.getText().toString().trim();

        if (bankName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "开户银行不能为空");
        } else if (bankBranchName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "分行名称不能为空");
        } else if (accountName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "开户姓名不能为空");
        } else if (!bankCode.matches("\\d{13,19}")) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "银行卡号有错误");
        } else if (mRegionId == -1) {
            ViewHelper.getInstance().toastCenter(App.getContext(), "请选择地区");
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("region_id", mRegionId);
            hashMap.put("bank", bankName);
            hashMap.put("branch", bankBranchName);
            hashMap.put("name", accountName);
            hashMap.put("number", bankCode);
            hashMap.put("default", mScDefaultBankCard.isChecked());


            RetrofitFactory.getService(BankCardService.class)
                    .postBankCard(App.getOwnApiKey(), App.getCurrentUserId(), hashMap)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int statusCode, Void body) {
                            ViewHelper.getInstance().toastCenter(App.getContext(),StatusUtils.isSuccess(statusCode) ? "添加成功" : "添加失败");
                            if (StatusUtils.isSuccess(statusCode)) {
                                back();
                            }
                        }
                    });

        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs for all four watched fields, so any edit recomputes whether submitting is allowed.
        mBtPostOrPut.setEnabled(checkStatus());

    }

    /**
     * True when bank, branch and account name are non-empty, the number is 13 to 19 digits if it
     * was unlocked for editing, and a region is picked or the label is not the placeholder. In add
     * mode the number flag stays false, so a filled form with a 5-digit number passes here and
     * postBankCard rejects it on click.
     */
    private boolean checkStatus() {

        String bankName = mEtBankName.getText().toString().trim();
        String bankBranchName = mEtBankBranchName.getText().toString().trim();
        String accountName = mEtAccountName.getText().toString().trim();
        String bankCode = mEtBankCode.getText().toString().trim();
        String bankAddress = mBtRegionChoose.getText().toString().trim();

        boolean isOk = !bankName.isEmpty() && !bankBranchName.isEmpty()
                && !accountName.isEmpty()
                && (hasModifyBankCode ? bankCode.matches("\\d{13,19}") : true)
                && (mRegionId != -1 || !"请选择(必选)".equals(bankAddress));


        return isOk;
    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // 防止多次点击
            if (System.currentTimeMillis() - oneClickTime > 500) {
                // A tap within 500 ms of the last accepted one is dropped, so a quick double tap
                // adds only one level. The title is added before the children are fetched, so a
                // region with no children closes the drawer with its title already included.
                Region region = mRegions.get(position);
                mIntegers.add(region.getId());
                mAddressStr = mAddressStr + " " + region.getTitle();
                regionChildren(region.getId());
                oneClickTime = System.currentTimeMillis();
            }
        }

    }
}
