/*
 * Runs the screen where the current user applies to open a store. The same screen also shows an
 * existing application, leads to payment, resubmits photos after a rejection, or cancels. On start
 * it loads the user's enrollment records and echoes the first one into the form, then builds the
 * grade radio buttons; a button's index id picks the licence layout or the ID-card layout. A
 * right-side drawer walks the region tree one level at a time through repeated child requests. A
 * debounced watcher on the store-name field flags names that a store search returns. Picked photos
 * land in shared URL fields that the submit, resubmit and cancel paths read and reset, and whether
 * an enrollment id is held decides if the bottom button applies or cancels.
 */
package com.calvono.qihuo.business.fragment.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.RegionAdapter;
import com.calvono.qihuo.business.fragment.PayWayByStoreFrag;
import com.calvono.qihuo.business.service.enrollment.EnrollMentService;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.business.service.store.StoreService;
import com.calvono.qihuo.business.service.store.grade.GradeService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.FileUploadUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.enrollments.EnrollMent;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.store.Grade;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: onClick dispatches on view id, so a view registered in initListeners
 * without a matching case would be ignored.
 */
public class ApplyStoreFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Only visVIP and visNormal write this flag. It decides whether the licence or the two ID
     * photos are required, and where onActivityResult stores a picked photo.
     */
    private boolean isVIP = true;//店铺类型： vip -> true，normal-> false
    /**
     * Sent as the type part in applyStore and overwritten by the echoed enrollment's grade type.
     * requestGrades acts only on "normal" or "vip", so the initial "open" leaves the first grade
     * button checked by its loop.
     */
    private String mType = "open";//店铺等级类型：  展示店铺："normal"  营业店铺 :"vip";

    @BindView(R.id.rg_store_type)
    RadioGroup mRgStoreType;
    @BindView(R.id.et_invitation_code)
    CanCleanAllEditText mEtInvitationCode;
    @BindView(R.id.et_inviter_mobile)
    CanCleanAllEditText mEtInviterMobile;
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.et_store_name)
    TextView mEtStoreName;
    @BindView(R.id.tv_reject_infos)
    TextView mTvRejectInfos;
    @BindView(R.id.iv_license_pos)
    ImageView mIvLicensePos;
    @BindView(R.id.iv_license_neg)
    ImageView mIvLicenseNeg;
    @BindView(R.id.iv_license)
    ImageView mIvLicense;
    @BindView(R.id.bt_upload_pos)
    Button mBtUploadPos;
    @BindView(R.id.bt_upload_neg)
    Button mBtUploadNeg;
    @BindView(R.id.bt_supply_license)
    Button mBtSupplyLicense;

    @BindView(R.id.tv_reset)
    RoundTextView mTvReset;
    @BindView(R.id.tv_pay)
    RoundTextView mTvPay;
    @BindView(R.id.tv_supply_store)
    RoundTextView mTvSupplyStore;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;
    @BindView(R.id.ll_base)
    LinearLayout mLlBase;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.tv_right_2)
    TextView mTvRight2;
    @BindView(R.id.tv_right_3)
    VectorCompatTextView mTvRight3;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.bt_region_choose)
    Button mBtRegionChoose;
    @BindView(R.id.dl_address)
    DrawerLayout mDlAddress;
    @BindView(R.id.fl_left_menu)
    FrameLayout mFlLeftMenu;
    @BindView(R.id.bt_go_last)
    Button mBtGoLast;
    @BindView(R.id.et_store_address)
    CanCleanAllEditText mEtStoreAddress;


    /**
     * Attaches an empty bundle so getArguments in onAttach is non-null; the missing key makes the
     * title read as null.
     */
    public static ApplyStoreFrag getInstance() {
        ApplyStoreFrag applyStoreFrag = new ApplyStoreFrag();
        Bundle bundle = new Bundle();
        applyStoreFrag.setArguments(bundle);
        return applyStoreFrag;
    }

    /**
     * The title is carried in the arguments bundle so onAttach can read it back into the inherited
     * title field, which initDatasAfterViews puts on the toolbar.
     */
    public static ApplyStoreFrag getInstance(String title) {
        ApplyStoreFrag applyStoreFrag = new ApplyStoreFrag();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        applyStoreFrag.setArguments(bundle);
        return applyStoreFrag;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = getArguments().getString("title");
    }

    /**
     * Clears PictureSelector's cache directory before the base class handles back, so compressed
     * copies of picked photos do not outlive the screen.
     */
    @Override
    public boolean onBack() {
        PictureFileUtils.deleteCacheDirFile(mActivity);
        return super.onBack();
    }

    /**
     * Last picker result. applyNormalStore only uses it as a non-empty gate before it checks the
     * individual photo URLs.
     */
    private List<LocalMedia> mSelectMedias;//照片数据

    private String storeName;
    private String inviterMobile;
    private String mPosUrl;//正面照;个人
    private String mNegUrl;//反面照;个人
    private String mLicenseUrl;//营业执照,企业
    /**
     * Grade id sent on submit and resubmit. visVIP sets 10, visNormal sets 4, an echoed enrollment
     * sets its grade's id, and cancelling restores 10. updateBaseInfo leaves it out when it is
     * zero.
     */
    private int mGradeId = 10;
    /**
     * Id of the echoed enrollment. While it is non-null the bottom button cancels, pay can
     * proceed, and the grade radios stay locked. A successful cancel sets it back to null.
     */
    private String mEid;
    private EnrollMentService mEnrollMentService;
    private String address;
    /**
     * Written by the debounced store-name watcher and read by applyNormalStore before anything is
     * sent.
     */
    private boolean existSameStoreName;//店铺名是否存在

    private List<Region> mRegions;
    /**
     * The value -1 blocks submission in applyNormalStore. A region's id is stored here when the
     * child request for that tapped region returns a non-success status, which marks it as the
     * last level.
     */
    private int mRegionId = -1;//最终选择地区的id
    private RegionAdapter mRegionAdapter;
    private List<Integer> mIntegers;// 记录多级数据的parent.id,pop一级减一
    /**
     * Each accepted tap appends a space and the title, so after tapping A and then B it reads " A
     * B". goToLast trims back to the last space.
     */
    private String mAddressStr = "";//记录选择的区域
    /**
     * Time of the last accepted region tap, used to drop taps that come within 800 ms of it.
     */
    private long oneClickTime;//一次点击的时间

    @Override
    protected int getLayoutId() {
        return R.layout.frag_apply_shop;
    }

    /**
     * The lists are created here, before the views, because initRv hands mRegions to the adapter
     * and callbacks fill these same list objects in place.
     */
    @Override
    protected void initDatasBeforeViews() {
        mEnrollMentService = RetrofitHelper.getSingleton().getRetrofit()
                .create(EnrollMentService.class);
        mRegions = new ArrayList<>();
        mIntegers = new ArrayList<>();
    }

    /**
     * requestEnrollment is started first; its callback then chains requestGrades. The drawer is
     * locked closed so a swipe cannot open it, while the region button still opens it in code.
     */
    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText(title);
        requestEnrollment();
        mDlAddress.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initRv();
    }

    /**
     * regionChildren(1) loads the top level under parent id 1. The call is asynchronous, so the
     * adapter created on the next lines exists before onResponse notifies it.
     */
    private void initRv() {
        regionChildren(1);
        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);
        mRvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvAddress.setAdapter(mRegionAdapter);
    }

    /**
     * On a successful response the list is replaced with the children of childId. Any other status
     * treats childId itself as the chosen region: it is stored in mRegionId, the button shows the
     * path so far, and the drawer is closed. Closing fires onDrawerClosed, which empties the stack
     * and reloads the top level.
     */
    private void regionChildren(int childId) {
        RetrofitHelper.getSingleton().getRetrofit().create(RegionService.class)
                .getRegionsChildren(childId).enqueue(new Callback<List<Region>>() {
            @Override
            public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    mRegions.clear();
                    List<Region> regions = response.body();
                    mRegions.addAll(regions);
                    mRegionAdapter.notifyDataSetChanged();
                } else {
                    mRegionId = childId;
                    mRegions.clear();
                    mBtRegionChoose.setText(mAddressStr);
                    mDlAddress.closeDrawer(GravityCompat.END);
                }
                // The call is cancelled once the response has been handled, on both branches.
                call.cancel();
            }

            @Override
            public void onFailure(Call<List<Region>> call, Throwable t) {
                // On failure the path text is kept as it is. Both goToLast and the next tap's +=
                // operate on it afterwards, and only the region button resets it to "".
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    //获取所有等级
    private void requestGrades(final EnrollMent enrollMent) {
        RetrofitHelper.getSingleton().getRetrofit().create(GradeService.class).getGrades(true)
                .enqueue(new Callback<List<Grade>>() {
                    @Override
                    public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                        Logger.e(response.code() + "=2=" + response.message());
                        if (StatusUtils.isSuccess(response.code())) {
                            Logger.e("size:" + response.body().size());
                            if (response.body() != null) {
                                for (int i = 0; i < response.body().size(); i++) {
                                    RadioButton radioButton = new RadioButton(mActivity);
                                    if (i == 0) {
                                        radioButton.setChecked(true);
                                    }
                                    // Each id equals its position, 0, 1 and so on.
                                    // MyOnCheckChangeListener relies on this: id 0 shows the
                                    // licence layout and id 1 the ID-card layout.
                                    radioButton.setId(i);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);
                                    radioButton.setText(response.body().get(i).getTitle());
                                    radioButton.setTextSize(14);

                                    if (mRgStoreType != null) {
                                        mRgStoreType.addView(radioButton, params);
                                    }
                                }
                            }
                            // For "normal" the second button is checked and the ID-card layout
                            // shown; for "vip" the first button and the licence layout. Any other
                            // type keeps the first button checked by the loop above.
                            if (mType.equals("normal")) {
                                RadioButton radioButton = (RadioButton) mRgStoreType.getChildAt
                                        (1);
                                radioButton.setChecked(true);
                                visNormal();

                            } else if (mType.equals("vip")) {
                                RadioButton radioButton = (RadioButton) mRgStoreType.getChildAt
                                        (0);
                                radioButton.setChecked(true);
                                visVIP();
                            }

                            // Stored images are shown for any state except canceled. A stored
                            // licence takes priority; only when there is none are the two ID
                            // images loaded.
                            if (enrollMent != null && !enrollMent.getState().equals("canceled")
                                    ) {
                                if (enrollMent.getLicense() != null) {
                                    ImageLoaderHelper.getInstance().loadV2(mActivity, enrollMent
                                            .getLicense(), mIvLicense);
                                } else {
                                    if (enrollMent.getId_card_reverse() != null) {
                                        ImageLoaderHelper.getInstance().loadV2(mActivity,
                                                enrollMent.getId_card_reverse(), mIvLicenseNeg);
                                    }
                                    if (enrollMent.getId_card_front() != null) {
                                        ImageLoaderHelper.getInstance().loadV2(mActivity,
                                                enrollMent.getId_card_front(), mIvLicensePos);
                                    }
                                }
                            }
                            //只有id为null才能选择
                            enableRadioGroup(mEid == null? true:false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Grade>> call, Throwable t) {
                        Logger.e(t.getMessage());
                    }
                });
    }

    //获取当前用户申请记录，并显示
    private void requestEnrollment() {
        mEnrollMentService.getEnrollments(App.getOwnApiKey(), App.getCurrentUserId()).enqueue(new
                Callback<List<EnrollMent>>() {
                    @Override
                    public void onResponse(Call<List<EnrollMent>> call, Response<List<EnrollMent>>
                            response) {
                        Logger.e("onResponse:" + response.code());
                        EnrollMent enrollMent = null;//申请记录
                        if (StatusUtils.isSuccess(response.code())) {
                            enrollMent = response.body().get(0);
                            String state = enrollMent.getState();
                            //审核中、待支付或被拒绝时回显申请记录
                            switch (state) {
                                case "pending":
                                case "paying":
                                case "rejected":
                                    // This locks the inputs, including the upload buttons. The
                                    // rejected branch below turns the upload buttons back on, so
                                    // new photos can be picked for againApply.
                                    setEnableEdit(false);
                                    mEid = enrollMent.getId();
                                    if (mEid != null) {
                                        mTvSupplyStore.setText("取消申请");
                                        mEtPhone.setText(enrollMent.getMobile());
                                        mEtStoreName.setText(enrollMent.getStore_name());
                                        mEtStoreAddress.setText(enrollMent.getAddress());
                                        if (enrollMent.getRegion() != null) {
                                            mBtRegionChoose.setText(enrollMent.getRegion()
                                                    .getTitle());
                                            mRegionId = enrollMent.getRegion().getId();
                                        }
                                        // The grade's id and type are copied so that requestGrades
                                        // can check the matching radio button and a resubmission
                                        // sends the same grade.
                                        mGradeId = enrollMent.getGrade().getId();
                                        mType = enrollMent.getGrade().getType();
                                    }


                                    break;
                            }
                            // A rejected record shows its reason when one is present, reveals the
                            // reset button, and unlocks the three upload buttons.
                            if (state.equals("rejected")) {
                                if (enrollMent.getRejected_message() != null) {
                                    mTvRejectInfos.setVisibility(View.VISIBLE);
                                    mTvRejectInfos.setText("拒绝理由：" + enrollMent.getRejected_message());
                                }
                                mTvReset.setVisibility(View.VISIBLE);
                                mBtUploadNeg.setEnabled(true);
                                mBtUploadPos.setEnabled(true);
                                mBtSupplyLicense.setEnabled(true);

                            }
                            // Pay is only offered while the record waits for payment; tapping it
                            // leads to PayWayByStoreFrag with mEid.
                            if (state.equals("paying")) {
                                mTvPay.setVisibility(View.VISIBLE);
                            }

                        }
                        requestGrades(enrollMent);
                    }

                    @Override
                    public void onFailure(Call<List<EnrollMent>> call, Throwable t) {
                        Logger.e(t.getMessage());
                    }
                });
    }

    //数据回显后，设置输入框是否可编辑
    private void setEnableEdit(boolean canEdit) {
        mEtInvitationCode.setEnabled(canEdit);
        mEtStoreAddress.setEnabled(canEdit);
        mEtStoreName.setEnabled(canEdit);
        mEtInviterMobile.setEnabled(canEdit);
        mBtRegionChoose.setEnabled(canEdit);
        mBtUploadNeg.setEnabled(canEdit);
        mBtUploadPos.setEnabled(canEdit);
        mBtSupplyLicense.setEnabled(canEdit);
    }

    /**
     * Each child is switched on its own, because enabling or disabling a ViewGroup does not pass
     * on to its children.
     */
    public void enableRadioGroup(boolean isEnable) {
        if (mRgStoreType != null) {
            for (int i = 0; i < mRgStoreType.getChildCount(); i++) {
                mRgStoreType.getChildAt(i).setEnabled(isEnable);
            }
        }
    }


    @Override
    protected void initListeners() {

        mIvLicenseNeg.setOnClickListener(this);
        mIvLicensePos.setOnClickListener(this);
        mIvLicense.setOnClickListener(this);
        mTvSupplyStore.setOnClickListener(this);
        mBtUploadNeg.setOnClickListener(this);
        mBtUploadPos.setOnClickListener(this);
        mBtSupplyLicense.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        mRgStoreType.setOnCheckedChangeListener(new MyOnCheckChangeListener());
        mFlLeftMenu.setOnClickListener(this);
        mBtRegionChoose.setOnClickListener(this);
        mBtGoLast.setOnClickListener(this);

        mRegionAdapter.setOnItemClickListener(new MyItemClickListener());

        mDlAddress.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer resets the level stack and reloads the top level, so the next
                // opening starts at the top. The path text is left as it is.
                mIntegers.clear();
                regionChildren(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        //店铺名存在提示
        RxTextView.textChanges(mEtStoreName)
                //防抖
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence typedName) throws Exception {
                        //非空才进行搜索请求
                        return typedName.length() > 0;
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<List<Store>>>() {
                    @Override
                    public ObservableSource<List<Store>> apply(final CharSequence typedName) throws
                            Exception {
                        // The inner search subscription fills this list, while Observable.just
                        // emits the same list object at once. The contents seen downstream are
                        // therefore whatever the search has added by the time of emission.
                        final List<Store> stores = new ArrayList<Store>();
                        stores.clear();
                        StoreService storeService = RetrofitHelper.getSingleton()
                                .getNoUploadWithRxJava()
                                .create(StoreService.class);
                        storeService.searchStore(typedName)
                                .subscribe(new Consumer<List<Store>>() {
                                    @Override
                                    public void accept(List<Store> queryResult) throws
                                            Exception {
                                        if (queryResult != null) {
                                            stores.addAll(queryResult);
                                        }
                                    }

                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Logger.e(throwable.getMessage());
                                    }
                                });
                        return Observable.just(stores);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Store>>() {
                    @Override
                    public void accept(List<Store> storeResults) throws Exception {
                        // A non-empty result sets the field error and the flag. An empty one only
                        // clears the flag.
                        if (storeResults != null && storeResults.size() > 0) {
                            mEtStoreName.setError("店铺名已存在");
                            existSameStoreName = true;
                        } else {
                            existSameStoreName = false;
                        }
                        Logger.e("" + storeResults.size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                    }
                });

    }

    /**
     * Switches to the ID-card layout with grade 4. It drops any picked licence and restores the
     * placeholder, so a licence chosen under the other grade is not sent.
     */
    void visNormal() {
        mLlVip.setVisibility(View.GONE);
        mLlBase.setVisibility(View.VISIBLE);
        mGradeId = 4;
        isVIP = false;
        mLicenseUrl = null;
        mIvLicense.setImageResource(R.drawable.license);
    }


    /**
     * Switches to the licence layout with grade 10. It drops both ID photo paths and restores
     * their placeholders, so ID images chosen earlier are not sent with a VIP application.
     */
    void visVIP() {
        mLlVip.setVisibility(View.VISIBLE);
        mLlBase.setVisibility(View.GONE);
        mGradeId = 10;
        isVIP = true;
        mIvLicenseNeg.setImageResource(R.drawable.id_bei);
        mIvLicensePos.setImageResource(R.drawable.id_front);
        mPosUrl = null;
        mNegUrl = null;


    }

    /**
     * 切换等级类型
     */
    private class MyOnCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case 0:
                    visVIP();
                    break;
                case 1:
                    visNormal();

                    break;
            }
        }
    }

    /**
     * 选择地区条目颗粒度点击事件
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Taps within 800 ms of the last accepted one are ignored. With taps at 1000 ms and
            // 1500 ms only the first counts, which keeps a double tap from skipping a level.
            if (System.currentTimeMillis() - oneClickTime > 800) {
                Region region = mRegions.get(position);
                mIntegers.add(region.getId());
                mAddressStr += " " + region.getTitle();
                regionChildren(region.getId());
                oneClickTime = System.currentTimeMillis();
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The path, button text and chosen id are reset before the drawer opens, so a new walk
            // starts blank; the level stack was already emptied when the drawer last closed.
            case R.id.bt_region_choose:
                mAddressStr = "";
                mBtRegionChoose.setText("请选择");
                mRegionId = -1;
                mDlAddress.openDrawer(GravityCompat.END);
                break;
            case R.id.bt_go_last:
                goToLast();
                break;
            case R.id.fl_left_menu:
                mDlAddress.closeDrawer(GravityCompat.END);
                break;
            case R.id.tv_pay:
                if (mEid != null) {
                    back();// 当前页面退出栈，否则如果调用后退将会返回此处
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                            PayWayByStoreFrag.getInstance(mEid));
                }
                break;
            case R.id.tv_reset:
                againApply();
                break;
            case R.id.tv_supply_store:
                // Nothing is sent without a connection. An enrollment id means an application
                // exists, so the button cancels it; otherwise it submits a new one.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    if (mEid == null) {
                        applyNormalStore();
                    } else {
                        cancelApplyStore();
                    }
                } else {
                    ToastUtils.toastCenter("网络未连接");
                }

                break;
            case R.id.iv_license:
                CustomUtils.seeAvatar(mActivity, mLicenseUrl);
                break;
            case R.id.iv_license_pos:
                CustomUtils.seeAvatar(mActivity, mPosUrl);
                break;
            case R.id.iv_license_neg:
                CustomUtils.seeAvatar(mActivity, mNegUrl);
                break;
            case R.id.bt_upload_pos:
                // The flag tells onActivityResult which ID slot to fill, since both upload buttons
                // open the same picker.
                isIDCardPos = true;
                choosePic();
                break;
            case R.id.bt_upload_neg:
                isIDCardPos = false;
                choosePic();
                break;
            // No flag is set here because the VIP branch of onActivityResult ignores it.
            case R.id.bt_supply_license:
                choosePic();
                break;
        }
    }

    /**
     * Steps back one level using the stack depth. With stack [a, b] and path " A B", the depth-2
     * branch trims the path to " A", reloads the children of a and leaves [a]. The depth-1 branch
     * then reloads the top level, clears the stack and trims the path to "". Other depths fall
     * through with no change.
     */
    private void goToLast() {
        if (mIntegers.size() == 0) {
            ViewHelper.getInstance().toastCenter(mActivity, "没有上一级了");

        } else if (mIntegers.size() == 1) {
            regionChildren(1);
            mIntegers.clear();
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));

        } else if (mIntegers.size() == 2) {
            mAddressStr = mAddressStr.substring(0, mAddressStr.lastIndexOf(" "));
            regionChildren(mIntegers.get(0));
            mIntegers.remove(1);
        }
    }

    /**
     * Shared by the resubmit and submit paths; their callbacks cancel it when a request finishes
     * or fails.
     */
    private ProgressDialog progressDialog;

    //重新申请
    private void againApply() {
        if (!isVIP && mPosUrl == null) {
            ViewHelper.getInstance().toastCenter(mActivity, "请重新选择身份证正面");
            return;
        }
        if (!isVIP && mNegUrl == null) {
            ViewHelper.getInstance().toastCenter(mActivity, "请重新选择身份证反面");
            return;
        }
        if (isVIP && mLicenseUrl == null) {
            Logger.e("2");
            ViewHelper.getInstance().toastCenter(mActivity, "请重新选择营业执照");
            return;
        }

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("上传中...");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        //变更营业执照
        if (mLicenseUrl != null) {
            updateBaseInfoWithLicense();
        } else if (mPosUrl != null && mNegUrl != null) {
            //变更个人图片，先上传图片，再更新数据
            updateBaseInfoWithPosAndNeg();
        }

    }

    /**
     * Uploads the front image, then the reverse only after the front succeeds, and only after both
     * succeed updates the base data with updateBaseInfo. Each step's failure callback cancels the
     * dialog and names the image that failed.
     */
    void updateBaseInfoWithPosAndNeg() {
        final EnrollMentService enrollMentService = RetrofitHelper.getSingleton().getRetrofit()
                .create(EnrollMentService.class);
        enrollMentService.postIdCardFront(App.getOwnApiKey(), App.getCurrentUserId(),
                mEid, FileUploadUtils.picToMultipartBodyPart
                        ("id_card_front", mPosUrl)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    enrollMentService.postIdCardReverse(App.getOwnApiKey
                            (), App.getCurrentUserId(), mEid, FileUploadUtils.picToMultipartBodyPart
                            ("id_card_reverse", mNegUrl)).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            Logger.e(response.code() + "==" + response.message());
                            if (StatusUtils.isSuccess(response.code())) {
                                updateBaseInfo();
                            } else {
                                progressDialog.cancel();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            progressDialog.cancel();
                            Logger.e(t.getMessage());
                            ViewHelper.getInstance().toastCenter(mActivity, "身份证反面上传失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.cancel();
                Logger.e(t.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity, "身份证正面上传失败");
            }
        });
    }

    /**
     * Uploads the licence to the echoed enrollment and, on success, continues with updateBaseInfo.
     * A non-success status or a failure cancels the dialog and shows the upload error.
     */
    void updateBaseInfoWithLicense() {
        Logger.e(mEid + "==" + mLicenseUrl);
        EnrollMentService enrollMentService = RetrofitHelper.getSingleton().getRetrofit().create
                (EnrollMentService.class);

        enrollMentService.postLicense(App.getOwnApiKey(), App.getCurrentUserId(),
                mEid, FileUploadUtils.picToMultipartBodyPart
                        ("license", mLicenseUrl)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.e(response.code() + "==" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    updateBaseInfo();
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "营业执照上传失败");
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.cancel();
                Logger.e(t.getMessage());
                ViewHelper.getInstance().toastCenter(mActivity, "营业执照上传失败");
            }
        });
    }

    /**
     * storeName is only written by applyNormalStore, so a resubmission of an echoed record with no
     * earlier submit in this screen sends no store_name. The "reset" action is always included.
     */
    void updateBaseInfo() {
        HashMap<String, Object> params = new HashMap<>();
        if (storeName != null) {
            params.put("store_name", storeName);
        }
        if (mGradeId != 0) {

            params.put("grade_id", mGradeId);
        }
        params.put("action", "reset");

        EnrollMentService enrollMentService = RetrofitHelper.getSingleton().getRetrofit().create
                (EnrollMentService.class);
        enrollMentService.updateEnrollment(App.getOwnApiKey(), App.getCurrentUserId(), mEid, params)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Logger.e(response.code() + "==" + response.message());
                        progressDialog.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, StatusUtils
                                .isSuccess(response.code()) ? "上传成功" : "上传失败");
                        if (StatusUtils.isSuccess(response.code())) {
                            // Leaves the screen only on success; a failure keeps the form so the
                            // user can try again.
                            back();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.e(t.getMessage());
                        progressDialog.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, "上传失败");
                    }
                });
    }

    /**
     * Withdraws the echoed application. On success it resets the form to a blank new application:
     * no id, the first grade, no region, placeholder images, and unlocked inputs and radios.
     */
    private void cancelApplyStore() {
        mEnrollMentService.cancelEnrollment(App.getOwnApiKey(), App.getCurrentUserId(), mEid, "cancel")
                .enqueue
                        (new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                ViewHelper.getInstance().toastCenter(mActivity, StatusUtils
                                        .isSuccess(response.code()) ? "取消申请成功" :
                                        "取消申请失败");
                                if (StatusUtils.isSuccess(response.code())) {
                                    // Clearing the id makes the bottom button submit again and
                                    // lets pay skip its action.
                                    mEid = null;
                                    mEtInvitationCode.setEnabled(true);
                                    mEtPhone.setText("");
                                    ContextCompat.getColor(mActivity, R.color.white);
                                    mTvSupplyStore.setBackgroundColorV2(getResources()
                                            .getColor(R.color.green));
                                    mTvSupplyStore.setRtvPressBackgroundColor(getResources()
                                            .getColor(R.color.green_dark));
                                    mTvSupplyStore.setText("申请店铺");
                                    mTvPay.setVisibility(View.GONE);
                                    mTvReset.setVisibility(View.GONE);
                                    mEtStoreName.setText("");
                                    mGradeId = 10;
                                    mRegionId = -1;
                                    mBtRegionChoose.setText("请选择");
                                    mEtStoreAddress.setText("");
                                    mType = "open";
                                    // The first button is checked only when exactly two grades
                                    // were built. Checking it fires the group listener, which runs
                                    // visVIP and clears any picked ID photos.
                                    if (mRgStoreType != null && mRgStoreType.getChildCount() == 2) {
                                        RadioButton radioButton = (RadioButton) mRgStoreType
                                                .getChildAt(0);
                                        radioButton.setChecked(true);
                                    }
                                    mIvLicense.setImageResource(R.drawable.license);
                                    mIvLicensePos.setImageResource(R.drawable.id_front);
                                    mIvLicenseNeg.setImageResource(R.drawable.id_bei);
                                    setEnableEdit(true);
                                    enableRadioGroup(true);
                                }
                                call.cancel();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Logger.e(t.getMessage());
                                call.cancel();
                                ViewHelper.getInstance().toastCenter(mActivity, "取消申请失败");
                            }
                        });
    }

    /**
     * True means the next picked image goes to the ID front; false means the reverse.
     */
    private boolean isIDCardPos;

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast. The order is:
     * inviter mobile, store name, name duplicate flag, address, region, any picked photo, then the
     * photos required for the grade. It then asks the server whether the name is taken before
     * submitting.
     */
    private void applyNormalStore() {
        inviterMobile = mEtInviterMobile.getText().toString().trim();
        storeName = mEtStoreName.getText().toString();
        address = mEtStoreAddress.getText().toString();
        // A blank inviter mobile is allowed and later sent as a null part; a non-blank one must
        // pass the simple mobile check.
        if (!inviterMobile.equals("") && !RegexUtils.isMobileSimple(inviterMobile)) {
            ViewHelper.getInstance().toastCenter(mActivity, "手机号不正确");
            return;
        }

        if (storeName.isEmpty()) {
            ViewHelper.getInstance().toastCenter(mActivity, "店铺名不能为空");
            return;
        }

        if (existSameStoreName) {
            ViewHelper.getInstance().toastCenter(mActivity, "店铺名已存在");
            return;
        }

        if (address.isEmpty()) {
            ViewHelper.getInstance().toastCenter(mActivity, "店铺地址不能为空");
            return;
        }

        if (mRegionId == -1) {
            ViewHelper.getInstance().toastCenter(mActivity, "请选择地区");
            return;
        }

        if (mSelectMedias == null || mSelectMedias.size() == 0) {
            Logger.e("1");
            ViewHelper.getInstance().toastCenter(mActivity, isVIP ? "需要营业执照" : "需要身份证正反面");
            return;
        }

        if (!isVIP && mPosUrl == null) {
            ViewHelper.getInstance().toastCenter(mActivity, "需要身份证正面");
            return;
        }
        if (!isVIP && mNegUrl == null) {
            ViewHelper.getInstance().toastCenter(mActivity, "需要身份证反面");
            return;
        }
        if (isVIP && mLicenseUrl == null) {
            Logger.e("2");
            ViewHelper.getInstance().toastCenter(mActivity, "需要营业执照");
            return;
        }

        StoreService storeService = RetrofitHelper.getSingleton().getRetrofit().create
                (StoreService.class);

        // Status 200, 201 or 204 is read as the name already existing. Any other status, for
        // example 404, counts as a free name and leads to applyStore.
        storeService.getStores(storeName)
                .enqueue(new Callback<List<Store>>() {
                    @Override
                    public void onResponse(Call<List<Store>> call, Response<List<Store>>
                            response) {
                        Logger.e(response.code() + "==" + response.message());
                        switch (response.code()) {
                            case 200:
                            case 201:
                            case 204:
                                Logger.e("店铺名已存在" + (response.body() != null ? response.body().size() : 0));
                                ViewHelper.getInstance().toastCenter(mActivity, "店铺名已存在");
                                break;
                            default:
                                Logger.e("店铺名可使用");
                                // The dialog is shown before applyStore, and applyStore's
                                // callbacks cancel it.
                                progressDialog = new ProgressDialog(mActivity);
                                progressDialog.setMessage("上传中...");
                                progressDialog.setCanceledOnTouchOutside(true);
                                progressDialog.show();
                                applyStore();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Store>> call, Throwable t) {
                        // On failure nothing is submitted and only a log entry is written.
                        Logger.e(t.getMessage());
                        call.cancel();
                    }
                });
    }

    /**
     * Sends the whole application as one multipart request. Grade and region ids go as their
     * decimal strings (grade 10 and region 37 become "10" and "37"). The inviter part and each
     * image part are null when absent, so only the photos of the current grade are attached.
     */
    public void applyStore() {
        EnrollMentService enrollMentService = RetrofitHelper.getSingleton().getNoUpload().create
                (EnrollMentService.class);

        enrollMentService.postV2EnrollMentV4(App.getOwnApiKey(), App.getCurrentUserId(), toRequestBody
                        (mType), toRequestBody(Integer.toString(mGradeId)), toRequestBody
                        (storeName), !inviterMobile.equals("") ? toRequestBody(inviterMobile) :
                        null, toRequestBody(Integer.toString(mRegionId)),
                toRequestBody(address),
                mLicenseUrl != null ? FileUploadUtils.picToMultipartBodyPart("license", mLicenseUrl) : null, mNegUrl !=
                        null ? FileUploadUtils.picToMultipartBodyPart("id_card_reverse", mNegUrl) : null,
                mPosUrl !=
                        null ? FileUploadUtils.picToMultipartBodyPart("id_card_front", mPosUrl) : null
        ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressDialog.cancel();
                Logger.e(response.code() + "=2=" + response.message());
                if (StatusUtils.isSuccess(response.code())) {
                    // The success flag is stored in SPUtils before the picked paths and
                    // placeholders are reset and the screen is left.
                    SPUtils.putBoolean("STORE_APPLY_SUCCESS", true);
                    ViewHelper.getInstance().toastCenter(mActivity, "申请成功,等待审核");
                    if (mLicenseUrl != null) {
                        mLicenseUrl = null;
                        mIvLicense.setImageResource(R.drawable.license);
                    }
                    if (mNegUrl != null) {
                        mNegUrl = null;
                        mIvLicenseNeg.setImageResource(R.drawable.id_bei);
                    }
                    if (mPosUrl != null) {
                        mPosUrl = null;
                        mIvLicensePos.setImageResource(R.drawable.id_front);
                    }

                    // 清除PictureSelector默认缓存位置的文件
                    PictureFileUtils.deleteCacheDirFile(mActivity);
                    back();
                } else {
                    // 404, 403 and 400 each get their own string resource; every other failing
                    // status gets the generic one.
                    if (response.code() == 404) {
                        ViewHelper.getInstance().toastCenter(mActivity, getString(R.string.apply_store_404));
                    } else if (response.code() == 403) {
                        ViewHelper.getInstance().toastCenter(mActivity, getString(R.string.apply_store_403));
                    } else if (response.code() == 400) {
                        ViewHelper.getInstance().toastCenter(mActivity, getString(R.string.apply_store_400));
                    } else {
                        ViewHelper.getInstance().toastCenter(mActivity, getString(R.string.apply_store_other_fail));
                    }
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures are handed to RetrofitHelper for handling before the dialog
                // is cancelled.
                RetrofitHelper.handFailWithInfo(call, t);
                progressDialog.cancel();
            }
        });
    }

    /**
     * Opens the gallery for a single image, with a camera option and Luban compression. The pick
     * comes back in onActivityResult under CHOOSE_REQUEST.
     */
    private void choosePic() {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)
                .hideCropControl(true)
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Only an OK result for CHOOSE_REQUEST is handled, and only when exactly one image came back;
     * the grade and isIDCardPos decide which URL field receives its path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mSelectMedias = PictureSelector.obtainMultipleResult(data);

                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 原图path
                    // 2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩

                    if (mSelectMedias != null) {
                        if (mSelectMedias.size() == 1) {
                            // The preview always loads the original file, while the path stored
                            // for upload may be the compressed one.
                            Uri uri = Uri.fromFile(new File(mSelectMedias.get(0).getPath()));
                            // Under the licence grade any ID paths are dropped. The licence uses
                            // the compressed path when compression happened and the original path
                            // otherwise.
                            if (isVIP) {

                                mPosUrl = null;
                                mNegUrl = null;
                                ImageLoaderHelper.getInstance().load(mActivity, uri, mIvLicense);
                                if (mSelectMedias.get(0).isCompressed()) {
                                    mLicenseUrl = mSelectMedias.get(0).getCompressPath();
                                } else {
                                    mLicenseUrl = mSelectMedias.get(0).getPath();
                                }

                            } else {
                                // Under the ID grade the licence path is dropped and the
                                // compressed path is stored in the slot chosen by isIDCardPos.
                                mLicenseUrl = null;
                                if (isIDCardPos) {
                                    mPosUrl = mSelectMedias.get(0).getCompressPath();
                                    ImageLoaderHelper.getInstance().loadV2(mActivity, uri,
                                            mIvLicensePos);
                                } else {
                                    mNegUrl = mSelectMedias.get(0).getCompressPath();
                                    ImageLoaderHelper.getInstance().loadV2(mActivity, uri,
                                            mIvLicenseNeg);
                                }
                            }
                        }

                        break;
                    }
            }
        }
    }
}
