/*
 * Lets the user mark one product, or a batch of products, as lent or not lent, pick a lend region
 * from a two-level picker, and save. onAttach reads the arguments that the factory methods store.
 * initDatasAfterViews then sets the radio buttons and text fields from the single product, or from
 * the first product of the batch, builds the region bottom sheet and loads the regions. The radio
 * group listener and the picker's OK button keep lend and regionId current, and saving copies them
 * and the two text fields into an OnOrOffShelfV3 for each product. A single product is sent
 * through an Rx call, while a batch is sent with blocking calls on a pool thread, where only the
 * response for the last product closes the screen.
 */
package com.calvono.qihuo.business.product_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pelvivel.thread.GeekThreadPools;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.agent.AgentService;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.OnOrOffShelfV3;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.single.SpecificationsBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 借出管理
 */

public class LendManageFrag extends BaseFragment {

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_left_1)
    VectorCompatTextView tvLeft1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_1)
    AppCompatImageView ivRight1;
    @BindView(R.id.tv_right_1)
    VectorCompatTextView tvRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView ivRight2;
    @BindView(R.id.tv_right_2)
    VectorCompatTextView tvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView tvRight3;
    @BindView(R.id.toolbar_2)
    Toolbar toolbar2;
    @BindView(R.id.tv_progress_info)
    TextView tvProgressInfo;
    @BindView(R.id.rg_status)
    RadioGroup rgStatus;
    @BindView(R.id.rb_lent)
    RadioButton rbLent;
    @BindView(R.id.rb_no_lend)
    RadioButton rbNoLend;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_lend_note)
    EditText tvLendNote;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;

    /**
     * Built once in initBottomRegionDialog and shown from the address row; its OK button is the
     * only place outside the prefill that writes regionId and the address label.
     */
    private BottomSheetDialog mBottomRegionDialog;
    @BindView(R.id.ll_object)
    LinearLayout llObject;
    @BindView(R.id.tv_lending_object)
    EditText tvLendingObject;

    /**
     * Chooses AgentService over StoreService for every save request, in both single and batch
     * mode.
     */
    private boolean isAgent;//以代理商身份操作
    private int storeId;// 店铺ID
    /**
     * A non-null value selects single-product mode: initDatasAfterViews, the save button and
     * requestSpecId all branch on it, and when it is null mProducts is used instead.
     */
    private ProductWithSpec mProduct;//产品，非批量操作
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are valid only
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Both are found in the bottom-sheet layout; getValue() of the parent is used as an index into
     * mRegions, and getValue() of the child as an index into that region's children.
     */
    NumberPickerView pickerParent, pickerChild;
    /**
     * Stays null until requestRegions succeeds; the OK handler returns early while it is null, so
     * a tap before loading leaves regionId and the label unchanged.
     */
    private List<Region> mRegions;
    /**
     * True when the region at the parent picker's index has children, which tells the OK handler
     * to read the child picker; set by the region request for index 0 and by the parent picker's
     * change listener.
     */
    private boolean hasChild;
    /**
     * The batch list, read only when mProduct is null; the index of its last entry decides when a
     * batch save is finished.
     */
    List<ProductWithSpec> mProducts;
    /**
     * 借出 or 不借出 true借出
     */
    private boolean lend;
    /**
     * 借出地区ID
     */
    private int regionId;


    /**
     * Stores the arguments under the keys onAttach reads; only "PRODUCT_FLAG" is set, so mProducts
     * stays null and single-product mode applies.
     */
    public static LendManageFrag getInstance(int sotreId, boolean isAgent, ProductWithSpec product) {
        LendManageFrag goodsDetailFragment = new LendManageFrag();
        Bundle args = new Bundle();
        args.putBoolean("is_agent_flag", isAgent);
        args.putInt("store_id_flag", sotreId);
        args.putParcelable("PRODUCT_FLAG", product);
        goodsDetailFragment.setArguments(args);
        return goodsDetailFragment;
    }

    /**
     * 批量操作
     */
    public static LendManageFrag getInstance(int storeId, boolean isAgent, ArrayList<ProductWithSpec> products) {
        // Same keys as the single variant, except the list goes under "PRODUCT_LIST_FLAG", so
        // mProduct reads back as null and every batch branch runs.
        LendManageFrag goodsDetailFragment = new LendManageFrag();
        Bundle args = new Bundle();
        args.putBoolean("is_agent_flag", isAgent);
        args.putInt("store_id_flag", storeId);
        args.putParcelableArrayList("PRODUCT_LIST_FLAG", products);
        goodsDetailFragment.setArguments(args);
        return goodsDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, which both factory methods ensure; the product key
        // that was not written reads back as null.
        storeId = getArguments().getInt("store_id_flag");
        isAgent = getArguments().getBoolean("is_agent_flag");
        mProduct = getArguments().getParcelable("PRODUCT_FLAG");
        mProducts = getArguments().getParcelableArrayList("PRODUCT_LIST_FLAG");
    }

    @Override
    public boolean onBack() {
        // Hides the soft keyboard before leaving, so it does not stay open after the two EditTexts
        // lose their screen.
        KeyboardUtils.hideSoftInput(mActivity);
        return super.onBack();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // 输入状态
        if (mProduct != null) {
            // Single mode: a null lent region means not lent, so the address, object and remark
            // rows are hidden; otherwise lend starts true and the rows keep their layout
            // visibility.
            if (mProduct.getLent_region() == null) {
                rbNoLend.setChecked(true);
                llAddress.setVisibility(View.GONE);
                llObject.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
            } else {
                lend = true;
                rbLent.setChecked(true);
            }
        } else {
            // Batch mode takes the first product as the state of the whole list, and shows or
            // hides the three rows explicitly in both cases.
            if (mProducts.get(0).getLent_region() != null) {
                rbLent.setChecked(true);
                lend = true;
                llAddress.setVisibility(View.VISIBLE);
                llObject.setVisibility(View.VISIBLE);
                llRemark.setVisibility(View.VISIBLE);
            } else {
                rbNoLend.setChecked(true);
                lend = false;
                llAddress.setVisibility(View.GONE);
                llObject.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
            }


        }

        // Turns the toolbar's first right text into the save button; its click reaches
        // mOnClickListener through the id tv_right_1.
        tvTitle.setText("借出管理");
        tvRight1.setVisibility(View.VISIBLE);
        tvRight1.setText("保存");
        tvRight1.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
        tvRight1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvRight1.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        // Second pass fills the form from the existing loan: region title, renter, remark and
        // regionId. Saving without reopening the picker therefore keeps the current region; for
        // example, a product lent to region id 12 gives regionId 12, and the non-zero check on
        // save passes.
        if (mProduct != null) {
            if (mProduct.getLent_region() != null) {
                rbLent.setChecked(true);
                tvChooseAddress.setText(mProduct.getLent_region().getTitle());
                if (!StringUtils.isEmpty(mProduct.getRenter()))
                    tvLendingObject.setText(mProduct.getRenter());
                if (!StringUtils.isEmpty(mProduct.getLent_remark()))
                    tvLendNote.setText(mProduct.getLent_remark());
                regionId = mProduct.getLent_region().getId();
            }
        } else {
            // Same prefill taken from the first product of the batch; unless edited, its renter
            // and remark are then sent for every product in the list.
            if (mProducts.get(0) != null && mProducts.get(0).getLent_region() != null) {
                rbLent.setChecked(true);
                tvChooseAddress.setText(mProducts.get(0).getLent_region().getTitle());
                if (!StringUtils.isEmpty(mProducts.get(0).getRenter()))
                    tvLendingObject.setText(mProducts.get(0).getRenter());
                if (!StringUtils.isEmpty(mProducts.get(0).getLent_remark()))
                    tvLendNote.setText(mProducts.get(0).getLent_remark());
                regionId = mProducts.get(0).getLent_region().getId();
            }
        }


        // The dialog is built and the region request started only after the prefill, so a
        // prefilled regionId is kept until the user confirms a new choice.
        initBottomRegionDialog();

    }

    private void initBottomRegionDialog() {
        mBottomRegionDialog = new BottomSheetDialog(mActivity);
        View parent = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_region, null);
        mBottomRegionDialog.setContentView(parent);
        // The OK button hides the sheet, then resolves the selection. With children, regionId is
        // the child's id and the label joins the parent and child titles with a space; without
        // children the parent's own id and title are used. For example, parent index 2 and child
        // index 1 give the id of mRegions[2].children[1].
        parent.findViewById(R.id.tv_ok).findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomRegionDialog.hide();
                if (mRegions == null) {
                    return;
                }
                if (hasChild) {
                    regionId = mRegions.get(pickerParent.getValue()).getChildren().get(pickerChild.getValue()).getId();
                    tvChooseAddress.setText(mRegions.get(pickerParent.getValue()).getTitle() + " " + mRegions.get(pickerParent.getValue()).getChildren().get(pickerChild.getValue()).getTitle());
                } else {
                    regionId = mRegions.get(pickerParent.getValue()).getId();
                    tvChooseAddress.setText(mRegions.get(pickerParent.getValue()).getTitle());
                }
            }
        });

        pickerParent = parent.findViewById(R.id.picker_parent);
        pickerChild = parent.findViewById(R.id.picker_child);
        // Rebuilds the child picker from the newly selected region's children. A region without
        // children gets a single empty entry and hasChild false, so OK then uses the parent id.
        pickerParent.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (mRegions != null && mRegions.size() > 0) {
                    if (mRegions.get(newVal).getChildren() != null && mRegions.get(newVal).getChildren().size() > 0) {
                        String[] displayedValues1 = new String[mRegions.get(newVal).getChildren().size()];
                        for (int i = 0; i < mRegions.get(newVal).getChildren().size(); i++) {
                            displayedValues1[i] = mRegions.get(newVal).getChildren().get(i).getTitle();
                        }

                        hasChild = true;
                        pickerChild.refreshByNewDisplayedValues(displayedValues1);
                    } else {
                        hasChild = false;
                        pickerChild.refreshByNewDisplayedValues(new String[]{""});
                    }
                }
            }
        });

        // Called only after both pickers are found, because the success callback refreshes them.
        requestRegions();
    }

    /**
     * Fetches the region tree. On a success code it copies the list into a new mRegions and fills
     * the parent picker with the titles; any other code leaves mRegions as it was, null on first
     * load.
     */
    private void requestRegions() {
        RetrofitFactory.getService(RegionService.class)
                .getRxRegionsChildren(1)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Region>>() {
                    @Override
                    public void onHandleResponse(int code, List<Region> regions) {
                        if (StatusUtils.isSuccess(code)) {
                            mRegions = new ArrayList<>();
                            mRegions.clear();
                            mRegions.addAll(regions);
                            String[] displayedValues = new String[regions.size()];
                            for (int i = 0; i < regions.size(); i++) {
                                displayedValues[i] = regions.get(i).getTitle();
                            }
                            pickerParent.refreshByNewDisplayedValues(displayedValues);

                            // The children of the first region fill the child picker at load time,
                            // because the parent change listener has not fired yet; without
                            // children a single empty entry is shown.
                            if (mRegions.get(0).getChildren() != null && mRegions.get(0).getChildren().size() > 0) {
                                String[] displayedValues2 = new String[mRegions.get(0).getChildren().size()];
                                for (int i = 0; i < mRegions.get(0).getChildren().size(); i++) {
                                    displayedValues2[i] = mRegions.get(0).getChildren().get(i).getTitle();
                                }
                                pickerChild.refreshByNewDisplayedValues(displayedValues2);
                                hasChild = true;
                            } else {
                                pickerChild.refreshByNewDisplayedValues(new String[]{""});
                            }
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_lend;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The save text and the address row share mOnClickListener, which tells them apart by view
        // id.
        tvRight1.setOnClickListener(mOnClickListener);
        llAddress.setOnClickListener(mOnClickListener);
        // rb_no_lend hides the three lend rows and clears lend; any other checked id shows them
        // and sets lend. Text left in hidden fields is kept but not sent while lend is false.
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 选择借出或不借出, llAddress 是借出地区 llRemark
                llAddress.setVisibility(checkedId == R.id.rb_no_lend ? View.GONE : View.VISIBLE);
                llObject.setVisibility(checkedId == R.id.rb_no_lend ? View.GONE : View.VISIBLE);
                llRemark.setVisibility(checkedId == R.id.rb_no_lend ? View.GONE : View.VISIBLE);
                lend = checkedId == R.id.rb_no_lend ? false : true;
            }
        });
    }

    /**
     * Handles both the save action and opening the region sheet, switching on the clicked view's
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // When lending, regionId must be non-zero. Zero is the unset int default and stays
                // so until the picker's OK button or a prefilled loan sets it. Not lending skips
                // the check, and mProduct then decides between single and batch saving.
                case R.id.tv_right_1://保存
                    if (mProduct != null) {
                        if (lend) {
                            if (regionId == 0) {
                                ToastUtils.toastCenter("请先选择借出的地区");
                                return;
                            }
                        }

                        lendOne();
                    } else {
                        if (lend) {
                            if (regionId == 0) {
                                ToastUtils.toastCenter("请先选择借出的地区");
                                return;
                            }
                        }
                        batchLend();
                    }

                    break;

                case R.id.ll_address://选择地区
                    // Regions may still be loading; the OK handler's null check covers that case.
                    mBottomRegionDialog.show();
                    break;

            }
        }
    };

    /**
     * 批量处理借出
     */
    private void batchLend() {
        // Shown on the main thread before the pool task starts; it is hidden only by the result
        // for the last product.
        flLoading.setVisibility(View.VISIBLE);
        // The requests use blocking execute() calls, so the loop is moved off the main thread. The
        // loading layer shown just above stays visible until the result for the last product
        // arrives.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Each product gets its own request built from its own category, sold flag,
                // negotiable flag, price, title, description and spec ids, plus the lend fields
                // shared from the form. Booleans are sent as 1 or 0.
                for (int i = 0; i < mProducts.size(); i++) {
                    OnOrOffShelfV3 onOffShelf = new OnOrOffShelfV3();
                    onOffShelf.setCategory_id(mProducts.get(i).getCategory().getId());
                    onOffShelf.setIs_sold(mProducts.get(i).isIs_sold() ? 1 : 0);
                    onOffShelf.setNegotiable(mProducts.get(i).getNegotiable() ? 1 : 0);
                    onOffShelf.setPrice(mProducts.get(i).getPrice());
                    onOffShelf.setTitle(mProducts.get(i).getTitle());
                    onOffShelf.setShort_description(mProducts.get(i).getShort_description());
                    List<Integer> ids = new ArrayList<>();
                    for (SpecificationsBean bean : mProducts.get(i).getSpecifications()) {
                        ids.add(bean.getId());
                    }
                    // Spec ids keep the order of getSpecifications(); an empty list gives an empty
                    // array.
                    onOffShelf.setSpec_id(ids.toArray(new Integer[ids.size()]));

                    // Not lending sends a null region id and explicitly null renter and remark.
                    // When lending, an empty renter or remark is simply not set on the request.
                    onOffShelf.setLent_region_id(lend ? regionId : null);
                    if (lend) {
                        if (!StringUtils.isEmpty(tvLendingObject.getText().toString()))
                            onOffShelf.setRenter(tvLendingObject.getText().toString());
                        if (!StringUtils.isEmpty(tvLendNote.getText().toString())) {
                            onOffShelf.setLent_remark(tvLendNote.getText().toString());
                        }
                    } else {
                        onOffShelf.setRenter(null);
                        onOffShelf.setLent_remark(null);
                    }
                    // The index is passed so that handlerResult and the failure path can tell
                    // whether this was the last product.
                    requestBatchLend(mProducts.get(i), i, onOffShelf);
                }
            }
        });
    }

    /**
     * Builds the same request as one batch step, but for mProduct alone, logging regionId and each
     * spec id, and then hands it to requestSpecId.
     */
    void lendOne() {
        Logger.e("regionId:" + regionId);
        OnOrOffShelfV3 onOffShelf = new OnOrOffShelfV3();
        onOffShelf.setCategory_id(mProduct.getCategory().getId());
        onOffShelf.setIs_sold(mProduct.isIs_sold() ? 1 : 0);
        onOffShelf.setNegotiable(mProduct.getNegotiable() ? 1 : 0);
        onOffShelf.setPrice(mProduct.getPrice());
        onOffShelf.setTitle(mProduct.getTitle());
        onOffShelf.setShort_description(mProduct.getShort_description());
        List<Integer> ids = new ArrayList<>();
        for (SpecificationsBean bean : mProduct.getSpecifications()) {
            ids.add(bean.getId());
        }
        Integer[] specs = ids.toArray(new Integer[ids.size()]);
        for (int i = 0; i < specs.length; i++) {
            Logger.e("spec:" + specs[i]);
        }
        onOffShelf.setSpec_id(specs);

        // A null region id, renter and remark are sent when lend is false; empty text fields are
        // left unset when lending.
        onOffShelf.setLent_region_id(lend ? regionId : null);
        if (lend) {
            if (!StringUtils.isEmpty(tvLendingObject.getText().toString()))
                onOffShelf.setRenter(tvLendingObject.getText().toString());
            if (!StringUtils.isEmpty(tvLendNote.getText().toString())) {
                onOffShelf.setLent_remark(tvLendNote.getText().toString());
            }
        } else {
            onOffShelf.setRenter(null);
            onOffShelf.setLent_remark(null);
        }
        requestSpecId(onOffShelf);
    }

    /**
     * Sends the single request through AgentService or StoreService according to isAgent, with the
     * app's API key and mProduct's id. On success it hides the keyboard, shows a toast, goes back
     * and sets App.needRefresh true; otherwise it shows a failure toast and sets it false.
     */
    private void requestSpecId(OnOrOffShelfV3 onOffShelf) {
        if (isAgent) {
            RetrofitFactory.getService(AgentService.class)
                    .onOrOffShelfV3(App.getOwnApiKey(), mProduct.getId(), onOffShelf)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void aVoid) {
                            if (StatusUtils.isSuccess(code)) {
                                KeyboardUtils.hideSoftInput(mActivity);
                                ToastUtils.toastCenter("处理成功");
                                back();
                                App.needRefresh = true;
                            } else {
                                ToastUtils.toastCenter("处理失败");
                                App.needRefresh = false;
                            }
                        }
                    });
        } else {
            RetrofitFactory.getService(StoreService.class)
                    .onOrOffShelfV3(App.getOwnApiKey(), mProduct.getId(), onOffShelf)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void aVoid) {
                            Logger.e("- code：" + code);
                            if (StatusUtils.isSuccess(code)) {
                                KeyboardUtils.hideSoftInput(mActivity);
                                ToastUtils.toastCenter("处理成功");
                                back();
                                App.needRefresh = true;
                            } else {
                                ToastUtils.toastCenter("处理失败");
                                App.needRefresh = false;
                            }
                        }
                    });
        }
    }

    /**
     * Runs on the pool thread that batchLend starts, so each execute() call blocks until the
     * server answers, and products are sent strictly one after another in list order. An
     * IOException for one product is printed and shown as a failure; the loop goes on with the
     * next one.
     */
    private void requestBatchLend(ProductWithSpec product, int currPosition, OnOrOffShelfV3 onOffShelf) {
        try {
            if (isAgent) {
                // In Retrofit, execute() returns a Response even for error status codes, so only
                // transport failures reach the catch block below.
                handlerResult(currPosition, RetrofitFactory
                        .getService(AgentService.class)
                        .onOrOffShelfnoRx(App.getOwnApiKey(), product.getId(), onOffShelf)
                        .execute());
            } else {
                handlerResult(currPosition, RetrofitFactory
                        .getService(StoreService.class)
                        .onOrOffShelfNoRx(App.getOwnApiKey(), product.getId(), onOffShelf)
                        .execute());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Computed before posting to the UI thread. An earlier product's failure only shows a
            // toast, and the loading layer waits for the last product's outcome.
            final boolean last = currPosition == mProducts.size() - 1;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toastCenter("处理失败");
                    if (last) {
                        flLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Acts only on the response for the last index; earlier responses, success or not, are
     * ignored. For example, with 3 products only currPosition 2 counts, and its success closes the
     * screen and sets App.needRefresh true.
     */
    private void handlerResult(int currPosition, Response<Void> response) {
        if (currPosition == mProducts.size() - 1) {
            if (StatusUtils.isSuccess(response.code())) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideSoftInput(mActivity);
                        ToastUtils.toastCenter("处理成功");
                        flLoading.setVisibility(View.GONE);
                        App.needRefresh = true;
                        back();
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toastCenter("处理失败");
                        flLoading.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view the base class returns, keeping the Unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings after the base class tears down the view.
        unbinder.unbind();
    }
}
