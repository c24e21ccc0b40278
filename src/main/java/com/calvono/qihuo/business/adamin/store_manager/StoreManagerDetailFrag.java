/*
 * Shows one store enrollment application to an admin, either read-only for review or as an
 * editable form, and sends changes through putEnrollment. getInstance packs the edit flag and the
 * enrollment into arguments that onAttach reads. After the views exist, the form, the status
 * spinner and the grade spinner are filled from that enrollment and from a grade list fetched from
 * the server. A drawer on the end edge walks the region tree one level at a time through
 * regionChildren, keeping chosen ids in mIntegers and the path text in mAddressStr. Pass, reject
 * and update all send the shared map as body and go back on a success code, and pass and reject
 * also set StoreManagerFrag flags.
 */
package com.calvono.qihuo.business.adamin.store_manager;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.RegionAdapter;
import com.calvono.qihuo.business.service.enrollment.EnrollMentService;
import com.calvono.qihuo.business.service.region.RegionService;
import com.calvono.qihuo.business.service.store.grade.GradeService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.CustomUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.enrollments.EnrollMent;
import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.store.Grade;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.RoundTextView;
import com.calvono.qihuo.widget.SuperDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreManagerDetailFrag extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_update_infos)
    RoundTextView mTvUpdateInfos;
    @BindView(R.id.tv_apply_qualifications)
    TextView mTvApplyQualifications;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_apply_type)
    TextView mTvApplyType;
    @BindView(R.id.tv_should_pay)
    TextView mTvShouldPay;
    @BindView(R.id.tv_pay_status)
    TextView mTvPayStatus;
    @BindView(R.id.et_store_name)
    TextInputEditText mEtStoreName;
    @BindView(R.id.et_invite_people_phone)
    TextInputEditText mEtInvitePeoplePhone;
    @BindView(R.id.et_account_name)
    TextInputEditText mEtAccountName;
    @BindView(R.id.et_zip_code)
    TextInputEditText mEtZipCode;
    @BindView(R.id.et_address)
    TextInputEditText mEtAddress;
    @BindView(R.id.et_sfz)
    TextInputEditText mEtSfz;
    @BindView(R.id.et_phone)
    TextInputEditText mEtPhone;
    @BindView(R.id.tv_pass_1)
    RoundTextView mTvPass;
    @BindView(R.id.tv_reject)
    RoundTextView mTvReject;
    @BindView(R.id.et_reject_infos)
    TextInputEditText mEtRejectInfos;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.iv_license)
    ImageView mIvLicense;
    @BindView(R.id.iv_license_pos)
    ImageView mIvLicensePos;
    @BindView(R.id.iv_license_neg)
    ImageView mIvLicenseNeg;
    @BindView(R.id.dl)
    DrawerLayout mDl;
    @BindView(R.id.fl_left_menu)
    FrameLayout mFlLeftMenu;
    @BindView(R.id.bt_go_last)
    Button mBtGoLast;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.sp_store_grade)
    Spinner mSpStoreGrade;
    @BindView(R.id.sp_store_status)
    Spinner mSpStoreStatus;
    @BindView(R.id.ll_license)
    LinearLayout mLlLicense;
    @BindView(R.id.ll_license_pos)
    LinearLayout mLlLicensePos;
    @BindView(R.id.ll_license_neg)
    LinearLayout mLlLicenseNeg;
    @BindView(R.id.bt_region_choose)
    Button mBtRegionChoose;
    /**
     * Enrollment being shown or edited; its id is the target of every putEnrollment call here.
     */
    private EnrollMent mEnrollMent;
    /**
     * True shows the editable form with the update button; false shows the read-only review with
     * pass and reject.
     */
    private boolean isEditMode;
    /**
     * Argument keys written by getInstance and read by onAttach, so both sides must use these same
     * constants.
     */
    public static final String ENROLLMENT_FLAG = "ENROLLMENT_FLAG";
    public static final  String IS_EDIT_MODE_FLAG = "IS_EDIT_MODE_FLAG";
    /**
     * Grades in the same order as mtitles, so a grade spinner position indexes straight into this
     * list.
     */
    private List<Grade> mGrades;
    /**
     * Region ids picked so far in the drawer, top level first; goToLast steps back from depth one
     * or two.
     */
    private List<Integer> mIntegers;
    /**
     * Rows shown in the region drawer, replaced by each successful regionChildren response.
     */
    private List<Region> mRegions;
    private RegionAdapter mRegionAdapter;
    /**
     * -1 means no region picked. It is set only when regionChildren reaches a level with no
     * children, and sent as region_id only when not -1.
     */
    private int mRegionId=-1;
    /**
     * Path text built from picked titles, each with a leading space, e.g. " X Y" after picking X
     * then Y.
     */
    private String mAddressStr;
    /**
     * Time of the last accepted region tap, used for the 800 ms throttle in MyItemClickListener.
     */
    private long oneClickTime;
    /**
     * Status label selected right after loading, so MyItemSelectedListener can tell whether the
     * admin changed it.
     */
    private String statusName2;
    /**
     * Enrollment state as loaded, compared against status2 to decide which actions may be sent.
     */
    private String status1;
    /**
     * Action word picked in the status spinner; null until a selection event fires.
     */
    private String status2;
    private ArrayList<String> mtitles;
    private ArrayAdapter<String> mSpadapter;
    /**
     * Grade id picked in the grade spinner; 0 means none and keeps grade_id out of the update
     * body.
     */
    private int mGradeId;



    /**
     * Request body shared by reject, pass and updateInfos; nothing shown clears it, so keys put by
     * one call stay for the next.
     */
    HashMap<String,Object> map;



    /**
     * Reads the arguments set by getInstance; a fragment created without them has null arguments
     * and this line throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isEditMode = getArguments().getBoolean(IS_EDIT_MODE_FLAG);
        mEnrollMent = getArguments().getParcelable(ENROLLMENT_FLAG);
    }

    /**
     * App.handler is false from here until onDestroyView sets it back to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.handler=false;
    }

    /**
     * Factory to use when creating this fragment, because onAttach depends on both argument keys
     * being present.
     */
    public static StoreManagerDetailFrag getInstance(boolean isEditMode,EnrollMent enrollMent){
        StoreManagerDetailFrag fragment=new StoreManagerDetailFrag();
        Bundle bundle=new Bundle();
        bundle.putBoolean(IS_EDIT_MODE_FLAG,isEditMode);
        bundle.putParcelable(ENROLLMENT_FLAG,enrollMent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lists and the map are created before the views, so listeners and callbacks set up later
     * never meet null collections.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mGrades = new ArrayList<>();
        mIntegers = new ArrayList<>();
        mRegions = new ArrayList<>();
        map = new HashMap<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("店铺申请详情");
       // initGradeSp must run before requestGrades, since the grade response writes into mtitles
       // and mSpadapter that it creates.
       initGradeSp();
        requestGrades();
        // Creates mRegionAdapter, which initListeners needs for its click listener, and starts
        // loading the root region level with id 1.
        initRv();

        // Registers a soft keyboard listener on the activity, removed again in onDestroyView; for
        // a negative height it moves focus to the root view.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height <0){
                    if (getView()!=null){
                        ToastUtils.toastCenter("test");
                        getView().setFocusableInTouchMode(true);
                        getView().requestFocus();
                    }
                }


            }
        });

        // Read-only mode: every text input, both spinners and the region button are disabled and
        // the update button is hidden.
        if (!isEditMode){
            mEtStoreName.setEnabled(false);
            mEtAccountName.setEnabled(false);
            mEtAddress.setEnabled(false);
            mEtPhone.setEnabled(false);
            mEtSfz.setEnabled(false);
            mEtZipCode.setEnabled(false);
            mSpStoreGrade.setEnabled(false);
            mSpStoreGrade.setClickable(false);
            mSpStoreStatus.setEnabled(false);
            mSpStoreStatus.setClickable(false);
            mBtRegionChoose.setEnabled(false);
            mTvUpdateInfos.setVisibility(View.GONE);
            mEtRejectInfos.setEnabled(false);
            mEtInvitePeoplePhone.setEnabled(false);
            String state = mEnrollMent.getState();
            // The review bar with pass and reject stays visible for pending; each other listed
            // state hides it, and unlisted states leave it as laid out.
            switch (state){
                case "canceled":
                case "paying":
                case "finished":
                case "rejected":
                    mLlBottom.setVisibility(View.GONE);
                    break;
                case "pending":
                    break;
            }


        }else {
            //不显示详情界面的控件
            mTvApplyQualifications.setVisibility(View.GONE);
            mLlTop.setVisibility(View.GONE);
            mTvPass.setVisibility(View.GONE);
            mTvReject.setVisibility(View.GONE);
            mTvUpdateInfos.setVisibility(View.VISIBLE);
        }

        // After 500 ms the root view takes focus so no text field starts focused; the null check
        // covers a view destroyed within that delay.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                }
            }
        },500);


        // Fills the form from the enrollment; each optional value is set only when non-null,
        // otherwise its field stays empty.
        if (mEnrollMent!=null){
            mTvApplyType.setText(getType(mEnrollMent.getType()));
            mTvShouldPay.setText(mEnrollMent.isShould_pay()?"应该":"不应该");
            mTvPayStatus.setText(mEnrollMent.isPaid()?"已支付":"未支付");
            mEtStoreName.setText(mEnrollMent.getStore_name());
            // Inviter mobile is shown only when the inviter exists and its profile mobile is
            // non-null.
            if (mEnrollMent.getMobile_inviter()!=null&&mEnrollMent.getMobile_inviter().getProfile().getMobile()!=null){
                mEtInvitePeoplePhone.setText(mEnrollMent.getMobile_inviter().getProfile().getMobile());
            }

            if (mEnrollMent.getUser()!=null&&mEnrollMent.getUser().getProfile()!=null){
                mEtAccountName.setText(mEnrollMent.getUser().getProfile().getDisplay_name());
            }

            if (mEnrollMent.getZip_code()!=null){
                mEtZipCode.setText(mEnrollMent.getZip_code());
            }
            if (mEnrollMent.getAddress()!=null){
                mEtAddress.setText(mEnrollMent.getAddress());
            }
            if (mEnrollMent.getId_card()!=null){
                mEtSfz.setText(mEnrollMent.getId_card());
            }
            if (mEnrollMent.getMobile()!=null){
                mEtPhone.setText(mEnrollMent.getMobile());
            }
            // Each image row is made visible when its URL is non-null and loaded through
            // ImageLoaderHelper; onClick opens the same URLs full size.
            if (mEnrollMent.getLicense()!=null){
                mLlLicense.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().load(mActivity,mEnrollMent.getLicense(),mIvLicense);
            }
            if (mEnrollMent.getId_card_front()!=null){
                mLlLicensePos.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().load(mActivity,mEnrollMent.getId_card_front(),mIvLicensePos);
            }
            if (mEnrollMent.getId_card_reverse()!=null){
                mLlLicenseNeg.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().load(mActivity,mEnrollMent.getId_card_reverse(),mIvLicenseNeg);
            }
            if (mEnrollMent.getRejected_message()!=null){
                mEtRejectInfos.setText(mEnrollMent.getRejected_message());
            }

            // Finished and canceled enrollments lock the status spinner, matching updateInfos,
            // which sends no action from those states.
            status1 = mEnrollMent.getState();
            switch (status1){
                case "canceled":
                case "finished":


                    mSpStoreStatus.setEnabled(false);
                    mSpStoreStatus.setClickable(false);
                    break;
            }
            // Moves the status spinner to the index for the loaded state; an unknown state gives
            // -1 and the spinner keeps its default.
            if (getStoreStatus(status1)!=-1) {
                mSpStoreStatus.setSelection(getStoreStatus(status1));
            }

            // Recorded right after the selection is set, so it holds the label for the loaded
            // state that later changes are compared with.
            statusName2=(String)mSpStoreStatus.getSelectedItem();
            Logger.e("name=="+statusName2);

        }
    }

    /**
     * Turns an enrollment type code into a display label: open, renew and upgrade get their own,
     * any other code keeps the default set first. A null code throws, as switch on a String does.
     */
    public String getType(String type) {
        String mapStatus="未知";

        switch (type) {



            case "open":
                mapStatus = "开店";
                break;

            case "renew":
                mapStatus = "续费";
                break;
            case "upgrade":
                mapStatus = "升级";
                break;


        }
        return mapStatus;

    }
    /**
     * Maps a state to its status spinner index: pending 0, paying 1, rejected 2, finished 3,
     * canceled 4, anything else -1, which callers treat as no selection.
     */
    private int getStoreStatus(String status){
        int i;
        switch (status) {
            case "pending":
                i = 0;
                break;
            case "paying":
                i = 1;
                break;
            case "rejected":
                i = 2;
                break;
            case "finished":
                i = 3;
                break;

            case "canceled":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }

        return i;
    }


    /**
     * The root request is enqueued before the adapter exists, but its callback runs later on the
     * main thread, after mRegionAdapter is set.
     */
    private void initRv() {
        regionChildren(1);
        mRegionAdapter = new RegionAdapter(R.layout.item_region, mRegions);

        mRvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvAddress.setAdapter(mRegionAdapter);


    }

    /**
     * Fetches grades with the fragment-bound schedulers, rebuilds mGrades and mtitles in matching
     * order, then selects the enrollment's current grade by title. A null list only clears
     * mGrades.
     */
    private void requestGrades() {

        RetrofitFactory.getService(GradeService.class)
                .reqGrades(true)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<Grade>>() {
                    @Override
                    public void onHandleResponse(int code, List<Grade> gradeList) {
                        mGrades.clear();
                        if (gradeList != null) {
                            mGrades.addAll(gradeList);
                            mtitles.clear();
                            for (Grade grade : gradeList) {
                                mtitles.add(grade.getTitle());
                            }

                            mSpadapter.notifyDataSetChanged();
                            // getPosition looks the title up in mtitles; when the selection event
                            // fires, the listener in initGradeSp sets mGradeId from the grade at
                            // that position.
                            int position = mSpadapter.getPosition(mEnrollMent.getGrade().getTitle());
                            mSpStoreGrade.setSelection(position);

                        }


                    }


                });
    }

    /**
     * Binds the grade spinner to mtitles through an ArrayAdapter, so requestGrades only has to
     * refill the list and notify.
     */
    private void initGradeSp() {
        mtitles = new ArrayList<>();

        mSpadapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, mtitles);

        mSpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpStoreGrade.setAdapter(mSpadapter);
        mSpStoreGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position matches mGrades because both lists are filled by the same loop in
                // requestGrades.
                mGradeId = mGrades.get(position).getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Status changes go to MyItemSelectedListener, which sets status2 and the update button
        // state.
        mSpStoreStatus.setOnItemSelectedListener(new MyItemSelectedListener());

        mBtRegionChoose.setOnClickListener(this);
        mFlLeftMenu.setOnClickListener(this);
        mBtGoLast.setOnClickListener(this);
        mTvUpdateInfos.setOnClickListener(this);
        mTvPass.setOnClickListener(this);
        mTvReject.setOnClickListener(this);
        mIvLicense.setOnClickListener(this);
        mIvLicenseNeg.setOnClickListener(this);
        mIvLicensePos.setOnClickListener(this);
        // Depends on mRegionAdapter created in initRv.
        mRegionAdapter.setOnItemClickListener(new MyItemClickListener());
        mDl.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer drops the picked path ids and reloads the root level, so the
                // next opening starts from the top; mAddressStr is reset by the region button
                // instead.
                mIntegers.clear();
                regionChildren(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_region_choose:
                // Starting a new pick resets the path text, the button label and the region id to
                // unset before opening the drawer from the end edge.
                mAddressStr = "";
                mBtRegionChoose.setText("请选择");
                mRegionId = -1;

                mDl.openDrawer(Gravity.END);
                break;
            case R.id.tv_update_infos:
                updateInfos();

                break;
            case R.id.tv_pass_1:
                //通过
                pass();

                break;
            case R.id.tv_reject:
                //拒绝
                reject();


                break;
            // Each image opens in a viewer with the same URL used for its thumbnail.
            case R.id.iv_license:
                CustomUtils.seeAvatar(mActivity,mEnrollMent.getLicense());
                break;
            case R.id.iv_license_pos:
                CustomUtils.seeAvatar(mActivity,mEnrollMent.getId_card_front());
                break;
            case R.id.iv_license_neg:
                CustomUtils.seeAvatar(mActivity,mEnrollMent.getId_card_reverse());
                break;
            // Tapping this frame closes the region drawer without changing the picked region.
            case R.id.fl_left_menu:
                mDl.closeDrawer(Gravity.END);
                break;
            case R.id.bt_go_last:
                goToLast();
                break;


        }
    }

    /**
     * Asks for a reason in a dialog; an empty reason shows a toast and returns with the dialog
     * still open. Otherwise it closes the dialog, sends action refuse with the reason, and on a
     * success code sets StoreManagerFrag to refresh with isPass false before going back.
     */
    private void reject() {
        Logger.e("reject");


        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_reject_message,null,false);
        final EditText etRejectInfos = view.findViewById(R.id.et_reject_message);

        new SuperDialog(mActivity)
                .contentView(view)
                .title("拒绝理由")
                .posBtTextColor(R.color.cpb_red)
                .posBtInfo("拒绝")
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        String reason = etRejectInfos.getText().toString();
                        if (reason.equals("")){
                            ToastUtils.toastCenter("拒绝理由不能为空");
                            return;
                        }else {
                            dialog.cancel();
                            map.put("action","refuse");
                            map.put("rejected_message",reason);
                            RetrofitFactory.getService(EnrollMentService.class)
                                    .putEnrollment(App.getOwnApiKey(),mEnrollMent.getId(), map)
                                    .compose(RxSchedulers.<Void>compose(StoreManagerDetailFrag.this))
                                    .subscribe(new BaseObserver<Void>() {


                                        @Override
                                        public void onHandleResponse(int code, Void body) {

                                            if (StatusUtils.isSuccess(code)){
                                                ToastUtils.toastCenter("已拒绝");
                                                StoreManagerFrag.needRefresh = true;
                                                StoreManagerFrag.isPass = false;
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
     * Sends action verify without a dialog; on a success code it sets StoreManagerFrag to refresh
     * with isPass true and goes back, while other codes leave the screen open.
     */
    private void pass() {
        Logger.e("pass");
        map.put("action","verify");

        RetrofitFactory.getService(EnrollMentService.class)
                .putEnrollment(App.getOwnApiKey(),mEnrollMent.getId(), map)
                .compose(RxSchedulers.<Void>compose(StoreManagerDetailFrag.this))
                .subscribe(new BaseObserver<Void>() {


                    @Override
                    public void onHandleResponse(int code, Void body) {

                        Logger.e("code:"+code);
                        if (StatusUtils.isSuccess(code)){
                            ToastUtils.toastCenter("通过");
                            StoreManagerFrag.needRefresh = true;
                            StoreManagerFrag.isPass = true;
                            back();
                        }
                    }



                });




    }

    /**
     * Reads the form; each empty text is left out of the body, as are grade 0 and region -1, so
     * only filled values are added.
     */
    private void updateInfos() {
        String storeName = mEtStoreName.getText().toString();
        String accountName = mEtAccountName.getText().toString();
        String address = mEtAddress.getText().toString();
        String phone = mEtPhone.getText().toString();
        String idCard = mEtSfz.getText().toString();
        String zipCode = mEtZipCode.getText().toString();
       if (!storeName.equals("")){
           map.put("store_name", storeName);
       }
        if (!address.equals("")){
            map.put("address", address);
        }
        if (!idCard.equals("")){
            map.put("id_card", idCard);
        }
        if (!zipCode.equals("")){
            map.put("zip_code", zipCode);
        }
        if (!phone.equals("")){
            map.put("mobile", phone);
        }
        if (!accountName.equals("")){
            map.put("real_name", accountName);
        }


        if (mGradeId != 0){
            map.put("grade_id", mGradeId);
        }

        if (mRegionId != -1){
            map.put("region_id", mRegionId);
        }

        // An action is added only for the allowed transitions: rejected to reset, paying to
        // accept, pending to verify or refuse. Any other combination updates the fields only.
        if (!status1.equals("finished")&& !status1.equals("canceled")&&status2!=null){

            // Example: loaded state pending with the spinner on the label mapped to refuse adds
            // action refuse; pending with reset adds no action and only the fields go out.
            if (status2.equals("reset") && status1.equals("rejected")){
                map.put("action", status2);
            }else if (status2.equals("accept") && status1.equals("paying")){
                map.put("action", status2);
            }else if ((status2.equals("verify") || status2.equals("refuse")) && status1.equals("pending")){
                map.put("action", status2);
            }


        }

        // A success code shows a toast and goes back; unlike pass and reject this sets no
        // StoreManagerFrag flag.
        RetrofitFactory.getService(EnrollMentService.class)
                .putEnrollment(App.getOwnApiKey(), mEnrollMent.getId(),map)
                .compose(RxSchedulers.<Void>compose(StoreManagerDetailFrag.this))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onHandleResponse(int code, Void body) {
                        Logger.e(code+"===");
                        if (StatusUtils.isSuccess(code)){
                            ToastUtils.toastCenter("更新成功");
                            back();

                        }
                    }

                });




    }

    /**
     * Steps the drawer back one level. Example after picking X then Y: mIntegers holds X and Y and
     * mAddressStr is " X Y". One press cuts at the last space to " X", reloads X's children and
     * keeps only X; a second press cuts to "", reloads root 1 and empties the list. With an empty
     * list it only shows a toast.
     */
    private void goToLast() {
        if (mIntegers.size() == 0) {
            ViewHelper.getInstance().toastCenter(mActivity, "没有上一级了");
            return;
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
     * Loads a region's children asynchronously. A success code replaces the drawer rows; any other
     * code is taken as the end of the tree, so the region becomes mRegionId, the button shows
     * mAddressStr and the drawer closes.
     */
    private void regionChildren(final int regionId) {
        RetrofitHelper.getSingleton().getRetrofit().create(RegionService.class)
                .getRegionsChildren(regionId)
                .enqueue(new Callback<List<Region>>() {


                    @Override
                    public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                        if (StatusUtils.isSuccess(response.code())) {
                            mRegions.clear();
                            List<Region> regions = response.body();
                            mRegions.addAll(regions);
                            mRegionAdapter.notifyDataSetChanged();
                        } else {
                            mRegionId = regionId;
                            //这里去设置区域
                            mRegions.clear();
                            mBtRegionChoose.setText(mAddressStr);
                            mDl.closeDrawer(Gravity.END);

                        }
                        call.cancel();
                    }

                    @Override
                    public void onFailure(Call<List<Region>> call, Throwable t) {
                        // On failure mAddressStr is kept as it is, for goToLast and the next
                        // "+=" in MyItemClickListener.
                        Logger.e(t.getMessage());
                        call.cancel();
                    }
                });

    }
    /**
     * Layout that holds every view bound by the fields above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_manager_detail;
    }

    /**
     * Descends into the tapped region: pushes its id, appends its title to the path and requests
     * its children.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {


        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // 如果被高频点击了就不执行
            if (System.currentTimeMillis() - oneClickTime > 800) {
                Region region = mRegions.get(position);
                mIntegers.add(region.getId());
                mAddressStr += " " + region.getTitle();
                regionChildren(region.getId());

                // Only accepted taps update the timestamp, so ignored taps do not extend the wait.
                oneClickTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * Translates the chosen status label into an action word in status2, then enables the update
     * button in blue only for the transitions updateInfos will send and greys it out otherwise.
     */
    private class MyItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String name = (String)mSpStoreStatus.getSelectedItem();
            switch (name){
                case "初始状态":
                    status2= "reset";
                    break;
                case "通过审核":
                    status2= "verify";
                    break;
                case "拒绝":
                    status2= "refuse";
                    break;
                case "完成":
                    status2= "accept";
                    break;
                case "取消":
                    status2= "cancel";
                    break;
            }

            // When the label equals the one loaded, the button is left as it was. Example: paying
            // with the label mapped to accept enables it; paying with cancel disables it.
            if (!statusName2.equals(name)){
                if (status1.equals("pending")&&(status2.equals("verify")||status2.equals("refuse"))){
                    mTvUpdateInfos.setEnabled(true);
                    mTvUpdateInfos.setBackgroundColor(getResources().getColor(R.color.cpb_blue));
                }else if (status1.equals("paying")&&status2.equals("accept")){
                    mTvUpdateInfos.setEnabled(true);
                    mTvUpdateInfos.setBackgroundColor(getResources().getColor(R.color.cpb_blue));
                }else if (status1.equals("rejected")&&status2.equals("reset")){
                    mTvUpdateInfos.setEnabled(true);
                    mTvUpdateInfos.setBackgroundColor(getResources().getColor(R.color.cpb_blue));
                }else {
                    mTvUpdateInfos.setEnabled(false);
                    mTvUpdateInfos.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }
            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Restores App.handler and removes the keyboard listener registered in initDatasAfterViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        App.handler = true;
        KeyboardUtils.unregisterSoftInputChangedListener(mActivity);

    }

}
