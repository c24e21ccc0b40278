/*
 * Builds the personal-centre screen as a fragment. It binds its views with ButterKnife, refreshes
 * the login, profile, counters and customer-service list over the network when shown, and fills a
 * four-column grid of management entries chosen from the user's role strings. Taps go through one
 * shared click listener or the grid's item listener, and most of them turn a trimmed label into a
 * target fragment in switchTargetFragment, which FragHelper then pushes onto R.id.act_home with
 * back navigation. The customer list is shared with a picker dialog's adapter, and a separate path
 * uses two stored flags and a seven-day window to show a real-name certification dialog or
 * notification.
 */
package com.calvono.qihuo.business.home.view.v2;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.controllers.user_center.product_manager_backup.ProductManageHomeFrag;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.business.adamin.real_auth.RealAuthManagerFrag;
import com.calvono.qihuo.business.adamin.store_manager.StoreManagerFrag;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.bankcard.BankCardListFrag;
import com.calvono.qihuo.business.controller.FragController;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.business.fragment.ContactsFrag;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.ReSellFrag;
import com.calvono.qihuo.business.fragment.address.AddressManageFrag;
import com.calvono.qihuo.business.fragment.agents.AgentsFrag;
import com.calvono.qihuo.business.fragment.business.BusinessManagerFrag;
import com.calvono.qihuo.business.fragment.locked.LockedManageFrag;
import com.calvono.qihuo.business.fragment.locked.UserLockedFrag;
import com.calvono.qihuo.business.fragment.order.StoreOrderManageFrag;
import com.calvono.qihuo.business.fragment.order.UserOrderManageFrag;
import com.calvono.qihuo.business.fragment.order.credit.CreditPointsFrag;
import com.calvono.qihuo.business.fragment.order.credit.DorreFenWalletFrag;
import com.calvono.qihuo.business.fragment.other.SettingFrag;
import com.calvono.qihuo.business.fragment.product.NewestProductFrag;
import com.calvono.qihuo.business.fragment.product.migrateProduct.MigrateInProductFrag;
import com.calvono.qihuo.business.fragment.product.migrateProduct.MigrateOutProductFrag;
import com.calvono.qihuo.business.fragment.requirement.RequirementFrag;
import com.calvono.qihuo.business.fragment.shipping.ShippingManageFragV2;
import com.calvono.qihuo.business.fragment.store.ApplyStoreFrag;
import com.calvono.qihuo.business.fragment.store.StoreInfosFrag;
import com.calvono.qihuo.business.fragment.timeline.TimeLineFrag2;
import com.calvono.qihuo.business.fragment.user.UserBaseInfoFrag;
import com.calvono.qihuo.business.fragment.user.UserFavorHomeFrag;
import com.calvono.qihuo.business.fragment.user.UserFollowFrag;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.home.dto.MeBusinessItemData;
import com.calvono.qihuo.business.home.view.adapter.MeBusinessAdapter;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.calvono.qihuo.business.service.customer_service.CustomerService;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.single.Stat;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class MeManageFrag extends BaseFragment {
    /**
     * Inflated content of the customer picker, created once in initCustomerDialog; the dialog's
     * RecyclerView is looked up from it.
     */
    private View customerView;
    /**
     * Picker listing several customer-service agents; chatWithCustomer shows it only when more
     * than one agent is loaded, and MyItemCustomerClickListener cancels it before opening a chat.
     */
    private Dialog customerDialog;
    Unbinder unbinder;
    @BindView(R.id.iv_personnal_fragment_news)
    ImageView mIvPersonnalFragmentNews;
    @BindView(R.id.tv_following)
    TextView tvFollowing;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.iv_personnal_fragment_setting)
    ImageView mIvPersonnalFragmentSetting;
    @BindView(R.id.tv_fan_num)
    TextView tvFanNum;
    @BindView(R.id.ll_fan)
    LinearLayout llFan;
    @BindView(R.id.tv_personnal_fragment_attention)
    TextView tvPersonnalFragmentAttention;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_release_product)
    TextView tvReleaseProduct;
    @BindView(R.id.tv_products_manager)
    TextView tvProductsManager;
    @BindView(R.id.tv_store_apply)
    TextView tvStoreApply;
    @BindView(R.id.tv_resale_goods)
    TextView tvResaleGoods;
    @BindView(R.id.tv_waiting_for_payment)
    ChangeDrawableTextView mTvWaitingForPayment;
    @BindView(R.id.tv_waiting_for_delivery)
    ChangeDrawableTextView mTvWaitingForDelivery;
    @BindView(R.id.tv_waiting_for_receipt)
    ChangeDrawableTextView mTvWaitingForReceipt;
    @BindView(R.id.tv_waiting_for_evaluation)
    ChangeDrawableTextView mTvWaitingForEvaluation;
    @BindView(R.id.tv_waiting_for_after_sales_service)
    ChangeDrawableTextView mTvWaitingForAfterSalesService;
    @BindView(R.id.tv_contact_ours)
    ChangeDrawableTextView mTvContactOurs;
    @BindView(R.id.tv_online_customer)
    ChangeDrawableTextView mTvOnlineCustomer;
    @BindView(R.id.fl_all_order)
    FrameLayout mFlAllOrder;
    @BindView(R.id.tv_locked_goods)
    TextView tvLockedGoods;
    @BindView(R.id.ll_collections)
    LinearLayout mLlCollections;
    @BindView(R.id.iv_certification)
    ColorTextView ivCertification;
    /**
     * Pull-to-refresh container; its listener calls refreshDatas, which starts the spinner and
     * also schedules its stop.
     */
    @BindView(R.id.srl_refresh_me)
    SwipeRefreshLayout mSrlRefreshMe;
    /**
     * Store management block, visible only when App.getRoles() contains ROLE_STORE; switchStatus
     * always shows exactly one of this block and llStoreApply.
     */
    @BindView(R.id.ll_store_mangers)
    LinearLayout llStoreMangers;
    /**
     * Store application row, the counterpart of llStoreMangers: visible only without ROLE_STORE.
     */
    @BindView(R.id.ll_store_apply)
    LinearLayout llStoreApply;
    @BindView(R.id.fl_store_mangers)
    FrameLayout flStoreMangers;
    @BindView(R.id.ll_tool)
    LinearLayout llTool;
    @BindView(R.id.tv_store_information)
    TextView tvStoreInformation;
    @BindView(R.id.iv_go_to_user_info)
    ImageView ivGoToUserInfo;
    @BindView(R.id.tv_home)
    AppCompatImageView mTvHome;
    @BindView(R.id.iv_pic)
    CircleImageView mIvPic;
    /**
     * Shows either the display name or the literal "注册|登录"; the click handler compares its text
     * with that literal to choose between the login activity and the profile page, so every place
     * that sets the placeholder must use the identical string.
     */
    @BindView(R.id.tv_personnal_petname)
    TextView mTvPersonnalPetname;

    /**
     * Toolbar whose background, together with mTvTiltle's text colour, is blended by the scroll
     * listener in scrollView.
     */
    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout;

    @BindView(R.id.tv_tiltle)
    TextView mTvTiltle;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Container for the role-based grid; switchStatus hides it at the start of every call and only
     * a branch that adds entries shows it again.
     */
    @BindView(R.id.ll_business_manager)
    LinearLayout llBusinessManager;
    /**
     * Grid of management entries; its layout manager and adapter are set in initBusinessRv.
     */
    @BindView(R.id.rv_business)
    RecyclerView rvBusiness;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_shipping_address)
    TextView tvShippingAddress;

    /**
     * Adapter of the customer picker. It is given mCustomers itself, and requestCustomers clears
     * and refills that same list before notifying it.
     */
    private CustomerAdapter mCustomerAdapter;

    /**
     * Created in initDatasBeforeViews so it exists before initCustomerDialog hands it to the
     * adapter; its size decides which path chatWithCustomer takes.
     */
    private List<Customer> mCustomers;
    /**
     * Grid adapter created in initBusinessRv; switchStatus notifies it after every rebuild, so
     * switchStatus must not run before initBusinessRv.
     */
    private MeBusinessAdapter mAdapter;
    /**
     * Backing list of the grid, rebuilt in place by switchStatus and indexed by position in the
     * grid's item listener.
     */
    private List<MeBusinessItemData> mMeBusinessItemDatas;

    /**
     * Layout resource this fragment reports to BaseFragment; onCreateView binds ButterKnife to the
     * view built from it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_me_manager4;
    }

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for instances made here.
     */
    public static MeManageFrag getInstance() {
        MeManageFrag frag = new MeManageFrag();
        frag.setArguments(new Bundle());
        return frag;
    }

    /**
     * The customer list has to exist before initCustomerDialog runs, because the dialog's adapter
     * keeps this very list.
     */
    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        mCustomers = new ArrayList<>();
    }

    /**
     * Order matters here: the dialog and its adapter must exist before any requestCustomers
     * response notifies that adapter, and initBusinessRv ends by calling switchStatus, which needs
     * the grid list and adapter it has just created.
     */
    @Override
    protected void initDatasAfterViews() {
        initCustomerDialog();
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshMe, R.color.dark_blue_1);
        requestCustomers();
        initBusinessRv();
    }

    /**
     * Sets up the role-based grid with four columns. Entries come only from switchStatus, which is
     * called at the end so the grid is filled as soon as it is attached.
     */
    private void initBusinessRv() {
        mMeBusinessItemDatas = new ArrayList<>();
        rvBusiness.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mAdapter = new MeBusinessAdapter(R.layout.item_me_business, mMeBusinessItemDatas);
        rvBusiness.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap does nothing when the item is null or App.checkLogin rejects it; the
                // trimmed label text is the key used for navigation.
                MeBusinessItemData bean = mMeBusinessItemDatas.get(position);
                if (bean != null && App.checkLogin(mActivity)) {
                    if (bean.text.trim().equals("发布商品")) {
                        FragController.getInstance().goToReleaseProductV2(mActivity, MeManageFrag.this, false, false, App.getUserStoreId(), null);
                    } else {
                        // Labels without a case in switchTargetFragment yield null, and the tap
                        // then does nothing.
                        Fragment targetFragment = switchTargetFragment(bean.text.trim());
                        if (targetFragment != null)
                            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag.this, targetFragment);
                    }
                }


            }
        });

        switchStatus();


    }

    /**
     * Re-arms and then tries the certification reminder. If the shown flag is set and at least
     * 7*24*3600*1000 = 604,800,000 ms have passed since the stored timestamp, the flag is cleared;
     * with the flag clear, isVerified(false) may post the notification. The product still fits in
     * an int, so no long literal is needed.
     */
    public void checkNameCertification() {
        // Math.abs keeps the gap positive even when the stored time lies after the current clock,
        // for example after the device clock is set back.
        long times = Math.abs(System.currentTimeMillis() - App.getNameCertification());

        // 提示过后满7天重新允许提示
        if (App.getCertificationDialog() && times >= 7 * 24 * 3600 * 1000) {
            // Clearing the flag here lets the check below run in the same call, so an expired
            // prompt becomes eligible at once.
            App.setCertificationDialog(false);
        }
        // isVerified(false) still checks the stored flags and user id itself, so reaching this
        // line does not guarantee a notification.
        if (!App.getCertificationDialog()) {
            isVerified(false);
        }
    }


    /**
     * Runs when a fragment transaction shows or hides this fragment. The header name is reset from
     * the cached display name in both cases, while the network refresh runs only when the fragment
     * becomes visible, and without the spinner, through refreshDatas2.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(getClass().getSimpleName() + " onHiddenChanged:" + hidden);
        if (null != mTvPersonnalPetname) {
            // An empty cached name falls back to the placeholder; the same expression recurs in
            // onStart, onResume and setUserVisibleHint so the header is correct whichever callback
            // comes first.
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        }

        if (!hidden) {
            refreshDatas2();
        }
        // A user id of -1 marks the logged-out state; loading an empty path replaces the previous
        // user's avatar with whatever ImageLoaderHelper shows for an empty source.
        if (App.getCurrentUserId() == -1 && null != mIvPic) {
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mTvPersonnalPetname) {
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        }
    }


    /**
     * Each resume runs the full refresh with the spinner, then applies role visibility from the
     * cached roles at once; requestStoken calls switchStatus again after a successful refresh, so
     * the layout is updated twice when roles change.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshDatas();
        Logger.e("roles:" + App.getRoles());

        switchStatus();
        if (App.getCurrentUserId() == -1 && null != mIvPic) {
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
        }
        if (null != mTvPersonnalPetname) {
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        }
    }

    /**
     * Shows the spinner and schedules its stop after 2500 ms, so it ends even if no request stops
     * it; when the user is logged out or offline it is stopped at once. Token and profile requests
     * need a logged-in user and a network, while the customer list is requested in every case
     * because requestCustomers does its own network check.
     */
    public void refreshDatas() {
        ViewHelper.getInstance().autoRefresh(mSrlRefreshMe);
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe, 2500L);

        if (App.getCurrentUserId() != -1) {
            if (NetworkUtils.isConnectedAndAvailable(App.getContext())) {
                requestStoken();
                requestProfile();
            } else {
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe);
            }
        } else {
            ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe);
        }
        requestCustomers();
    }

    /**
     * Same requests as refreshDatas without touching the spinner; onHiddenChanged and
     * setUserVisibleHint use it.
     */
    public void refreshDatas2() {
        if (App.getCurrentUserId() != -1) {
            if (NetworkUtils.isConnectedAndAvailable(App.getContext())) {
                requestStoken();
                requestProfile();
            }
        }
        requestCustomers();
    }

    /**
     * Visibility hint from a hosting pager. The refresh runs only once RetrofitHelper reports a
     * Retrofit instance; before that, only the name and avatar are reset.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        if (null != mTvPersonnalPetname) {
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        }

        if (isVisibleToUser && RetrofitHelper.getSingleton().getRetrofit() != null) {

            refreshDatas2();
        }

        if (App.getCurrentUserId() == -1 && null != mIvPic) {
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
        }
    }

    /**
     * Refreshes the login with the stored API key. On a success code App.initLoginDatas runs
     * first, so that switchStatus and requestStat afterwards read App state that already includes
     * the refreshed login; the counters load only along this success path.
     */
    private void requestStoken() {
        RetrofitFactory.getService(SecurityService.class)
                .refresh(App.getOwnApiKey())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        if (StatusUtils.isSuccess(code)) {
                            App.initLoginDatas(login);
                            switchStatus();
                            requestStat();

                            AppUtils.putAndroidVersion(mActivity);
                        }
                    }
                });
    }

    /**
     * Fills the favourites, followers and followings counters from the stat response; a
     * non-success code leaves the previous numbers on screen.
     */
    private void requestStat() {
        RetrofitFactory.getService(UserService.class)
                .getUserStat(App.getOwnApiKey())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Stat>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onHandleResponse(int code, Stat stat) {
                        if (StatusUtils.isSuccess(code)) {
                            tvCollectNum.setText(Integer.toString(stat.getFavorite_products()));
                            tvFanNum.setText(Integer.toString(stat.getFollowers()));
                            tvFollowing.setText(Integer.toString(stat.getFollowings()));
                        }
                    }
                });
    }

    /**
     * Rebuilds the role-dependent parts of the screen from App.getRoles(): the store rows first,
     * then the management grid. The grid list is cleared on every call, so repeated calls from
     * onResume, initBusinessRv and requestStoken never stack duplicate entries.
     */
    private void switchStatus() {
        // ROLE_STORE shows store management and hides the application row; any other role set
        // shows the reverse.
        if (App.getRoles().contains("ROLE_STORE")) {
            if (llStoreApply != null) {
                llStoreApply.setVisibility(View.GONE);
            }

            if (llStoreMangers != null) {
                llStoreMangers.setVisibility(View.VISIBLE);
            }
        } else {
            if (llStoreApply != null) {
                llStoreApply.setVisibility(View.VISIBLE);
            }
            if (llStoreMangers != null) {
                llStoreMangers.setVisibility(View.GONE);
            }
        }


        // Hidden by default; each branch below that adds entries makes it visible again.
        llBusinessManager.setVisibility(View.GONE);
        mMeBusinessItemDatas.clear();
        // Admins and super admins get all nine entries; because this check comes first, its else
        // branch leaves them out of the role combinations below.
        if (App.getRoles().contains("ROLE_ADMIN") || App.getRoles().contains("ROLE_SUPER_ADMIN")) {
            llBusinessManager.setVisibility(View.VISIBLE);
            Logger.e("权限：admin");
            // Each label added here must equal a case in switchTargetFragment, or tapping the cell
            // does nothing.
            mMeBusinessItemDatas.add(new MeBusinessItemData("代理管理", R.drawable.me_business_icon_management));
            mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁入", R.drawable.me_business_icon_movein));
            mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁出", R.drawable.me_business_icon_outof));
            mMeBusinessItemDatas.add(new MeBusinessItemData("锁定管理", R.drawable.me_business_icon_lockmanagement));
            mMeBusinessItemDatas.add(new MeBusinessItemData("订单管理", R.drawable.me_business_icon_dingdan));
            mMeBusinessItemDatas.add(new MeBusinessItemData("业务中心", R.drawable.me_business_icon_yewucenter));
            mMeBusinessItemDatas.add(new MeBusinessItemData("实名认证", R.drawable.me_business_icon_certification));
            mMeBusinessItemDatas.add(new MeBusinessItemData("店铺审核", R.drawable.me_business_icon_audit));
            mMeBusinessItemDatas.add(new MeBusinessItemData("找货管理", R.drawable.me_business_icon_find_management));
        } else {
            // The three checks below are mutually exclusive. Roles {ROLE_AGENT} match only the
            // first (two entries), {ROLE_BUSINESS_MANAGER} only the second (eight entries), and
            // both together only the third (nine entries). Any set containing ROLE_AGENT_MANAGER,
            // or none of these roles, leaves the grid empty and hidden.
            if (App.getRoles().contains("ROLE_AGENT") && !App.getRoles().contains("ROLE_AGENT_MANAGER") && !App.getRoles().contains("ROLE_BUSINESS_MANAGER")) {
                llBusinessManager.setVisibility(View.VISIBLE);
                Logger.e("权限：agent");
                mMeBusinessItemDatas.add(new MeBusinessItemData("代理管理", R.drawable.me_business_icon_management));
                mMeBusinessItemDatas.add(new MeBusinessItemData("订单管理", R.drawable.me_business_icon_dingdan));
            }
            if (App.getRoles().contains("ROLE_BUSINESS_MANAGER") && !App.getRoles().contains("ROLE_AGENT") && !App.getRoles().contains("ROLE_AGENT_MANAGER")) {
                llBusinessManager.setVisibility(View.VISIBLE);
                Logger.e("权限：business");
                mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁入", R.drawable.me_business_icon_movein));
                mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁出", R.drawable.me_business_icon_outof));
                mMeBusinessItemDatas.add(new MeBusinessItemData("锁定管理", R.drawable.me_business_icon_lockmanagement));
                mMeBusinessItemDatas.add(new MeBusinessItemData("订单管理", R.drawable.me_business_icon_dingdan));
                mMeBusinessItemDatas.add(new MeBusinessItemData("业务中心", R.drawable.me_business_icon_yewucenter));
                mMeBusinessItemDatas.add(new MeBusinessItemData("实名认证", R.drawable.me_business_icon_certification));
                mMeBusinessItemDatas.add(new MeBusinessItemData("店铺审核", R.drawable.me_business_icon_audit));
                mMeBusinessItemDatas.add(new MeBusinessItemData("找货管理", R.drawable.me_business_icon_find_management));
            }
            if (App.getRoles().contains("ROLE_BUSINESS_MANAGER") && App.getRoles().contains("ROLE_AGENT") && !App.getRoles().contains("ROLE_AGENT_MANAGER")) {
                llBusinessManager.setVisibility(View.VISIBLE);
                Logger.e("权限：agent and business");
                mMeBusinessItemDatas.add(new MeBusinessItemData("代理管理", R.drawable.me_business_icon_management));
                mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁入", R.drawable.me_business_icon_movein));
                mMeBusinessItemDatas.add(new MeBusinessItemData("商品迁出", R.drawable.me_business_icon_outof));
                mMeBusinessItemDatas.add(new MeBusinessItemData("锁定管理", R.drawable.me_business_icon_lockmanagement));
                mMeBusinessItemDatas.add(new MeBusinessItemData("订单管理", R.drawable.me_business_icon_dingdan));
                mMeBusinessItemDatas.add(new MeBusinessItemData("业务中心", R.drawable.me_business_icon_yewucenter));
                mMeBusinessItemDatas.add(new MeBusinessItemData("实名认证", R.drawable.me_business_icon_certification));
                mMeBusinessItemDatas.add(new MeBusinessItemData("店铺审核", R.drawable.me_business_icon_audit));
                mMeBusinessItemDatas.add(new MeBusinessItemData("找货管理", R.drawable.me_business_icon_find_management));
            }
        }
        // One full notify covers the clear-and-refill, since every position may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the current user's profile and puts its display name and avatar into the header; the
     * views are null-checked because the response can arrive after onDestroyView has unbound them.
     */
    private void requestProfile() {
        Logger.e("x-api-key:" + App.getOwnApiKey() + " userId:" + App.getCurrentUserId());
        RetrofitFactory.getService(UserService.class)
                .getRxProfile(App.getOwnApiKey(), App.getCurrentUserId())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<ProfileBean>() {
                    @Override
                    public void onHandleResponse(int code, ProfileBean response) {
                        if (StatusUtils.isSuccess(code)) {

                            if (response != null) {
                                String disPlayName = response.getDisplay_name();
                                if (null != mTvPersonnalPetname)
                                    mTvPersonnalPetname.setText(disPlayName);
                                if (null != mIvPic) {
                                    ImageLoaderHelper.getInstance().load(mActivity, response.getAvatar(), mIvPic);
                                }
                            } else {
                                mTvPersonnalPetname.setText(App.getUserDisPlayName());
                            }

                        }
                    }
                });
    }

    /**
     * Binds ButterKnife to the view returned by BaseFragment and keeps the Unbinder for
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Routes every header, order and tool view to the shared mOnClickListener, which dispatches by
     * view id. mCustomerAdapter is dereferenced here, so initCustomerDialog must have run earlier
     * in the lifecycle.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mTvPersonnalPetname.setOnClickListener(mOnClickListener);
        mLlCollections.setOnClickListener(mOnClickListener);
        mTvContactOurs.setOnClickListener(mOnClickListener);
        mTvOnlineCustomer.setOnClickListener(mOnClickListener);
        mTvHome.setOnClickListener(mOnClickListener);
        llFan.setOnClickListener(mOnClickListener);
        llFollow.setOnClickListener(mOnClickListener);
        mIvPersonnalFragmentSetting.setOnClickListener(mOnClickListener);
        mIvPersonnalFragmentNews.setOnClickListener(mOnClickListener);
        mIvPic.setOnClickListener(mOnClickListener);
        mFlAllOrder.setOnClickListener(mOnClickListener);
        mTvWaitingForPayment.setOnClickListener(mOnClickListener);
        mTvWaitingForDelivery.setOnClickListener(mOnClickListener);
        mTvWaitingForReceipt.setOnClickListener(mOnClickListener);
        mTvWaitingForEvaluation.setOnClickListener(mOnClickListener);
        mTvWaitingForAfterSalesService.setOnClickListener(mOnClickListener);
        tvResaleGoods.setOnClickListener(mOnClickListener);
        tvProductsManager.setOnClickListener(mOnClickListener);
        ivGoToUserInfo.setOnClickListener(mOnClickListener);
        tvStoreApply.setOnClickListener(mOnClickListener);
        tvReleaseProduct.setOnClickListener(mOnClickListener);
        tvStoreInformation.setOnClickListener(mOnClickListener);
        tvLockedGoods.setOnClickListener(mOnClickListener);
        tvSearch.setOnClickListener(mOnClickListener);
        tvShippingAddress.setOnClickListener(mOnClickListener);

        // Pull-to-refresh and the customer picker use the inner listener classes defined further
        // down.
        mSrlRefreshMe.setOnRefreshListener(new MyRefreshListener());
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());
    }

    /**
     * Blends the toolbar from transparent to opaque dark blue as the content scrolls, using two
     * thresholds derived from the screen width.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void scrollView() {
        mScrollView.scrollTo(0, 0);
        // Example with a 1080 px wide screen at density 3: distance = 1080 - 300 = 780 px and
        // distance2 = 1080 - 600 = 480 px.
        final float distance = ScreenUtil.screenWidth - dip2px(getContext(), 100);
        final float distance2 = ScreenUtil.screenWidth - dip2px(getContext(), 200);
        final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 随滑动距离在透明与不透明之间渐变标题栏颜色
                    int backgroundColor = 0xFF1F3E48;
                    // The name starts white and fades out, the reverse of the title.
                    int textColor = 0xFFFFFFFF;
                    int titleColor;
                    // At the top, the background and title are transparent while the name keeps
                    // its opaque white.
                    if (scrollY <= 0) {
                        backgroundColor = 0x001F3E48;
                        titleColor = 0x00FFFFFF;
                    } else if (scrollY > distance) {
                        titleColor = 0xFFFFFFFF;
                        textColor = 0x00FFFFFF;
                    } else {
                        // In between, scrollY/distance blends the background and title: scrollY
                        // 390 with distance 780 gives 0.5, about half alpha. The name fades over
                        // the shorter distance2, so at 390/480, about 0.81, it is already mostly
                        // transparent.
                        backgroundColor = (int) mArgbEvaluator.evaluate((float) scrollY / distance, 0x001F3E48, 0xFF1F3E48);
                        titleColor = (int) mArgbEvaluator.evaluate((float) scrollY / distance, 0x00FFFFFF, 0xFFFFFFFF);
                        textColor = (int) mArgbEvaluator.evaluate((float) scrollY / distance2, 0xFFFFFFFF, 0x00FFFFFF);
                    }

                    // All three colours are applied on every scroll event, so the last event alone
                    // decides the visible state.
                    mToolbarLayout.setBackgroundColor(backgroundColor);
                    mTvTiltle.setTextColor(titleColor);
                    mTvPersonnalPetname.setTextColor(textColor);
                }
            });
        }
    }

    /**
     * 根据标题返回目标页面
     */
    private Fragment switchTargetFragment(String target) {
        // Maps a trimmed label to its page; the strings must match the grid entries and tool-row
        // texts exactly.
        Logger.e("title:" + target);
        Fragment frag = null;

        // Any label without a case leaves frag null, and both callers skip navigation in that
        // case.
        switch (target) {
            case "配送管理":
                frag = ShippingManageFragV2.getInstance("配送管理");
                break;
            case "商品管理":
                // The product manager page is opened for the current user's store id.
                frag = ProductManageHomeFrag.getInstance(App.getUserStoreId(), false);
                break;
            case "店铺申请":
                frag = ApplyStoreFrag.getInstance("店铺申请");
                break;
            case "消息":
                frag = NewsFrag.getInstance("消息");
                break;
            case "收货地址":
                frag = AddressManageFrag.getInstance("收货地址");
                break;
            case "银行卡管理":
                frag = BankCardListFrag.getInstance("银行卡管理");
                break;
            case "动态管理":
                // Both timeline entries share TimeLineFrag2 and differ only in the flag and number
                // passed to it.
                frag = TimeLineFrag2.getInstance("动态管理", true, 0);
                break;
            case "好友动态":
                frag = TimeLineFrag2.getInstance("好友动态", false, 1);
                break;
            case "好友上新":
                frag = NewestProductFrag.getInstance("好友上新", true);
                break;
            case "好友找货":
                frag = RequirementFrag.getInstance("好友找货", true, 1);
                break;
            case "转售商品":
                frag = ReSellFrag.getInstance("转售商品");
                break;
            case "订单管理":
                frag = StoreOrderManageFrag.getInstance("订单管理");
                break;

            case "我的找货":
                // The two delivery entries share DeliveryHomeFrag and differ only in the number
                // passed as the first argument.
                frag = DeliveryHomeFrag.getInstance(2, "我的找货");
                break;
            case "找货管理":
                frag = DeliveryHomeFrag.getInstance(3, "找货管理");
                break;
            case "玉猫钱包":
                frag = DorreFenWalletFrag.getInstance("玉猫钱包");
                break;
            case "信用积分":
                frag = CreditPointsFrag.getInstance("信用积分");
                break;
            case "店铺资料":
                frag = StoreInfosFrag.getInstance("店铺资料");
                break;
            case "代理管理":
                frag = AgentsFrag.getInstance("代理管理");
                break;
            case "业务中心":
                frag = BusinessManagerFrag.getInstance("业务中心");
                break;
            case "店铺审核":
                frag = StoreManagerFrag.getInstance("店铺审核");
                break;
            case "商品迁出":
                frag = MigrateOutProductFrag.getInstance("商品迁出");
                break;
            case "商品迁入":
                frag = MigrateInProductFrag.getInstance("商品迁入");
                break;
            case "锁定商品":
                frag = UserLockedFrag.getInstance("锁定商品");
                break;
            case "锁定管理":
                frag = LockedManageFrag.getInstance("锁定管理");
                break;
            case "实名认证":
                frag = RealAuthManagerFrag.getInstance("实名认证");
                break;
        }

        return frag;
    }

    /**
     * Single dispatcher for the views wired in initListeners, keyed by view id; most branches
     * first call App.checkLogin and do nothing more when it returns false.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("onClick-1");
            switch (v.getId()) {
                case R.id.iv_personnal_fragment_setting:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag.this,
                                SettingFrag.getInstance());
                    }
                    break;
                case R.id.iv_personnal_fragment_news:
                    if (App.checkLogin(mActivity)) {

                        // Unlike the settings page, the news page is pushed through the overload
                        // that does not receive this fragment.
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, NewsFrag.getInstance());

                    }
                    break;
                // The fans and follow rows open the same page; the boolean tells them apart, false
                // for fans and true for follow.
                case R.id.ll_fan:
                    Logger.e("onClick-3");
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                UserFollowFrag.getInstance(false));
                    }
                    break;
                case R.id.ll_follow:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                UserFollowFrag.getInstance(true));
                    }
                    break;
                case R.id.iv_go_to_user_info:
                case R.id.iv_pic:
                    // The placeholder text marks a logged-out header, so the avatar opens the
                    // login activity directly instead of going through checkLogin.
                    if (mTvPersonnalPetname.getText().toString().equals("注册|登录")) {
                        mActivity.startActivity(new Intent(mActivity, UserActivity.class));
                    } else {
                        if (App.checkLogin(mActivity)) {
                            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                    UserBaseInfoFrag.getInstance());
                        }
                    }
                    break;

                case R.id.tv_home:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                UserHomeFrag.getInstance(true, App.getCurrentUserId()));
                    }
                    break;
                // Favourites open without a login check, unlike the neighbouring rows.
                case R.id.ll_collections:

                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserFavorHomeFrag.getInstance());

                    break;
                case R.id.tv_contact_ours:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, ContactsFrag.getInstance());
                    }
                    break;
                case R.id.tv_online_customer:
                    if (App.checkLogin(mActivity)) {
                        chatWithCustomer();
                    }
                    break;
                // All order shortcuts open UserOrderManageFrag and differ only in the index: 0 for
                // the all-orders row, then 1 to 5 for the five status shortcuts.
                case R.id.fl_all_order:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(0));
                    }
                    break;
                case R.id.tv_waiting_for_payment:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(1));
                    }
                    break;
                case R.id.tv_waiting_for_delivery:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(2));
                    }
                    break;
                case R.id.tv_waiting_for_receipt:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(3));
                    }
                    break;
                case R.id.tv_waiting_for_evaluation:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(4));
                    }
                    break;
                case R.id.tv_waiting_for_after_sales_service:
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, UserOrderManageFrag.getInstance(5));
                    }
                    break;
                // These text rows navigate by their own trimmed label, so changing a row's text in
                // the layout changes where it leads.
                case R.id.tv_products_manager:
                case R.id.tv_resale_goods:
                case R.id.tv_release_product:
                case R.id.tv_locked_goods:
                case R.id.tv_store_information:
                case R.id.tv_shipping_address:
                case R.id.tv_search:
                    if (App.checkLogin(mActivity)) {
                        // The cast holds because every id in this group is bound to a TextView
                        // field.
                        String target = ((TextView) v).getText().toString().trim();

                        if (target.equals("发布商品")) {
                            FragController.getInstance().goToReleaseProductV2(mActivity, MeManageFrag.this, false, false, App.getUserStoreId(), null);
                        } else if (v.equals(tvStoreApply)) {
                            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag.this,
                                    ApplyStoreFrag.getInstance("店铺审核"));
                        } else {
                            // Any row whose text has no case in switchTargetFragment does nothing.
                            Fragment targetFragment = switchTargetFragment(target);

                            if (targetFragment != null)
                                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag.this, targetFragment);
                        }
                    }
                    break;
                // The store application row always opens ApplyStoreFrag with the application
                // title, whatever its text says.
                case R.id.tv_store_apply:
                    Logger.e("onClick-2");
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag.this,
                                ApplyStoreFrag.getInstance("店铺申请"));
                    }
                    break;
                // Same placeholder rule as the avatar; for a non-empty name the profile page opens
                // only after checkLogin passes.
                case R.id.tv_personnal_petname:
                    if (((TextView) v).getText().toString().equals("注册|登录")) {
                        mActivity.startActivity(new Intent(mActivity, UserActivity.class));
                    } else if (((TextView) v).length() > 0 && App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home,
                                UserBaseInfoFrag.getInstance());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 与客服进行聊天
     */
    private void chatWithCustomer() {
        // With exactly one agent the chat opens directly, but only if that agent has a user and a
        // profile; with two or more the picker dialog is shown; with an empty list nothing
        // happens, which is the case until requestCustomers has returned.
        if (mCustomers != null && mCustomers.size() == 1) {
            if (mCustomers.get(0).getUser() != null && mCustomers.get(0).getUser().getProfile() != null) {
                ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(0).getId(), mCustomers.get(0).getName());
            }

        } else if (mCustomers != null && mCustomers.size() > 1) {
            customerDialog.show();
        }
    }

    /**
     * 客服列表dialog
     */
    private void initCustomerDialog() {
        // The view is inflated without a parent and handed to DialogHelper, which builds the
        // dialog around it.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView rvCustomer = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        rvCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets mCustomers itself, so later refills in requestCustomers appear after a
        // notify.
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        rvCustomer.setAdapter(mCustomerAdapter);
    }

    /**
     * 请求在线客服的数据
     */
    private void requestCustomers() {
        // Offline, no request is made and the previous list stays as it is.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            RetrofitHelper.getSingleton()
                    .getNoUpload()
                    .create(CustomerService.class)
                    .getCustomers()
                    .enqueue(new Callback<List<Customer>>() {
                        @Override
                        public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                            // A success code with a body replaces the list contents in place,
                            // keeping the adapter's reference valid; other responses leave the
                            // list unchanged.
                            if (StatusUtils.isSuccess(response.code()) && response.body() != null) {
                                if (mCustomers != null) {
                                    mCustomers.clear();
                                    mCustomers.addAll(response.body());
                                    mCustomerAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Customer>> call, Throwable t) {
                            // Failures go to RetrofitHelper.handFail and the current list is kept.
                            RetrofitHelper.handFail(call, t);
                        }
                    });
        }
    }

    /**
     * 客服列表的点击监听器
     */
    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * position indexes the same mCustomers list the adapter shows, so a refill between opening
         * the dialog and tapping an item changes which agent is chosen.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The dialog is cancelled before the chat opens.
            customerDialog.cancel();
            if (mCustomers.get(position) != null) {
                ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(position).getId(), mCustomers.get(position).getName());
            }
        }
    }

    /**
     * SwipeRefreshLayout的下拉刷新监听器
     */
    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Pull-to-refresh reuses the full refresh, including the 2500 ms spinner timeout.
         */
        @Override
        public void onRefresh() {
            refreshDatas();
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Chooses a real-name certification prompt from two stored flags and the stored user id. With
     * isHome true it shows the dialog only when PROFILE_VERIFIED is false and
     * IS_LOGIN_PROFILE_VERIFIED is true, clearing the latter so it fires once; with isHome false
     * it posts the notification only when both flags are false and no prompt is marked as shown.
     * Either path records the time and sets the shown flag that checkNameCertification compares
     * with the seven-day window.
     */
    public void isVerified(boolean isHome) {
        boolean oldVerified = SPUtils.getBoolean("PROFILE_VERIFIED");
        boolean newVerified = SPUtils.getBoolean("IS_LOGIN_PROFILE_VERIFIED");
        int userId = SPUtils.getInt("USER_ID");

        // A USER_ID of -1 means no one is logged in, the same sentinel App.getCurrentUserId() uses
        // elsewhere in this class. With that value, no prompt is shown.
        if (userId != -1 && !oldVerified && newVerified && isHome) {
            // Clearing this flag before showing the dialog keeps a later call from showing it
            // again.
            SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", false);
            AppUtils.showSuperDialog(mActivity, this);

            // Time and flag are written together, since checkNameCertification needs both to
            // re-arm the prompt after seven days.
            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        } else if (userId != -1 && !oldVerified && !newVerified && !App.getCertificationDialog() && !isHome) {
            // The notification path also needs the shown flag to be clear, so it follows the
            // seven-day throttle that the dialog path ignores.
            showNotifictionIcon();

            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        }
    }

    /**
     * Posts a system reminder whose tap sends a broadcast to CustomNotificationReceiver carrying
     * NOTIFICATION_TYPE 3 as an extra.
     */
    @SuppressWarnings("deprecation")
    public void showNotifictionIcon() {
        //得到NotificationManager对象
        NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        //点击通知时发送广播
        Intent intent = new Intent(App.getContext(), CustomNotificationReceiver.class);
        // FLAG_UPDATE_CURRENT below, with request code 0, reuses a matching pending broadcast and
        // replaces its extras with these.
        intent.putExtra("NOTIFICATION_TYPE", 3);
        //构造一个PendingIntent对象
        PendingIntent broadcast = PendingIntent.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Auto-cancel with ongoing off lets a tap or a swipe dismiss the reminder; only vibration
        // is taken from the system defaults.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity);
        builder.setContentTitle("实名认证温馨提示")
                .setContentText("您的账号尚未完成实名认证，为确保您继续获得优质的服务体验，请尽快完成认证。 ")
                .setContentIntent(broadcast)
                .setTicker("实名认证温馨提示")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = builder.build();

        // A fixed id of 0 means a repeated call replaces the earlier reminder instead of adding
        // another.
        manager.notify(0, notification);
    }

    /**
     * Asks the server for the current user's real-name state. A 'rejected' state or a 404 both run
     * the home-screen dialog check and then the seven-day throttle check; other states and
     * failures only log.
     */
    private void requestVerified() {
        RetrofitHelper.getSingleton().getRetrofit().create(UserService.class).getRealAuthentication
                (App.getOwnApiKey(), App.getCurrentUserId()).enqueue(new Callback<RealAuthentication>() {
            @Override
            public void onResponse(Call<RealAuthentication> call, Response<RealAuthentication> response) {
                LogUtils.d("实名认证请求code:" + response.code());
                if (StatusUtils.isSuccess(response.code())) {
                    if ("rejected".equals(response.body().getState())) {
                        isVerified(true);
                        checkNameCertification();
                    }

                } else if (response.code() == 404) {
                    isVerified(true);
                    checkNameCertification();
                }
            }

            @Override
            public void onFailure(Call<RealAuthentication> call, Throwable t) {
                LogUtils.d("实名认证请求code:" + t.toString());
            }
        });

    }

    /**
     * Converts dp to pixels; adding 0.5 before the int cast rounds positive values to the nearest
     * pixel, so 33 dp at density 2.75 gives 90.75 + 0.5 = 91.25, cast to 91.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
