/*
 * Drives the account page: a header with avatar, name and follow/fan/favorite counts, three cell
 * groups, and a customer-service picker dialog. Refreshes come from onResume, the pull-to-refresh
 * gesture, onHiddenChanged and setUserVisibleHint; each may renew the session token and profile
 * when the stored user id is not -1 and the network is up, and each also requests the customer
 * list. A successful token renewal then loads the counts and refreshes the three groups. The
 * customer list is one ArrayList shared with the dialog's adapter; the network callback fills it
 * in place and the chat actions read it. One click listener routes header and menu views to other
 * screens through FragHelper, most routes behind App.checkLogin.
 */
package com.telmeren.controllers.user_center;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telmeren.controllers.user_center.product_manager.ProductManagerHomeFragment;
import com.telmeren.controllers.user_center.tool_manager.address_manager.UserAddressListFragment;
import com.telmeren.model.User;
import com.telmeren.views.user_center.CellMeBusinessGroup;
import com.telmeren.views.user_center.CellMeStoreGroup;
import com.telmeren.views.user_center.CellMeToolGroup;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.bankcard.BankCardListFrag;
import com.calvono.qihuo.business.delivery.DeliveryHomeFrag;
import com.calvono.qihuo.business.fragment.ContactsFrag;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.ReSellFrag;
import com.calvono.qihuo.business.fragment.locked.UserLockedFrag;
import com.calvono.qihuo.business.fragment.order.UserOrderManageFrag;
import com.calvono.qihuo.business.fragment.order.credit.CreditPointsFrag;
import com.calvono.qihuo.business.fragment.order.credit.DorreFenWalletFrag;
import com.calvono.qihuo.business.fragment.other.SettingFrag;
import com.calvono.qihuo.business.fragment.product.NewestProductFrag;
import com.calvono.qihuo.business.fragment.requirement.RequirementFrag;
import com.calvono.qihuo.business.fragment.shipping.ShippingManageFragV2;
import com.calvono.qihuo.business.fragment.store.ApplyStoreFrag;
import com.calvono.qihuo.business.fragment.store.StoreInfosFrag;
import com.calvono.qihuo.business.fragment.timeline.TimeLineFrag2;
import com.calvono.qihuo.business.fragment.user.UserBaseInfoFrag;
import com.calvono.qihuo.business.fragment.user.UserFavorHomeFrag;
import com.calvono.qihuo.business.fragment.user.UserFollowFrag;
import com.calvono.qihuo.business.fragment.user.UserHomeFrag;
import com.calvono.qihuo.business.receiver.CustomNotificationReceiver;
import com.calvono.qihuo.business.service.customer_service.CustomerService;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.business.service.user.UserService;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.single.Stat;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCenterFragment extends BaseFragment {
    @BindView(R.id.toolbar_layout)
    RelativeLayout          mToolbarLayout;
    @BindView(R.id.scroll_view)
    ScrollView              mScrollView;
    @BindView(R.id.iv_pic)
    CircleImageView         mIvPic;
    @BindView(R.id.tv_personnal_petname)
    TextView                mTvPersonnalPetname;
    @BindView(R.id.iv_personnal_fragment_news)
    ImageView               mIvPersonnalFragmentNews;
    @BindView(R.id.iv_personnal_fragment_setting)
    ImageView               mIvPersonnalFragmentSetting;

    @BindView(R.id.tv_home)
    AppCompatImageView      mTvHome;
    @BindView(R.id.srl_refresh_me)
    SwipeRefreshLayout      mSrlRefreshMe;

    @BindView(R.id.tv_following)
    TextView                tvFollowing;
    @BindView(R.id.tv_fan_num)
    TextView                tvFanNum;
    @BindView(R.id.tv_collect_num)
    TextView                tvCollectNum;
    @BindView(R.id.tv_tiltle)
    TextView                mTvTiltle;
    @BindView(R.id.tv_personnal_fragment_attention)
    TextView                tvPersonnalFragmentAttention;
    @BindView(R.id.ll_follow)
    LinearLayout            llFollow;
    @BindView(R.id.ll_fan)
    LinearLayout            llFan;
    @BindView(R.id.ll_collections)
    LinearLayout            mLlCollections;

    @BindView(R.id.iv_certification)
    ColorTextView           ivCertification;
    @BindView(R.id.iv_go_to_user_info)
    ImageView               ivGoToUserInfo;

    @BindView(R.id.cell_me_business_group)
    CellMeBusinessGroup     businessGroup;
    @BindView(R.id.cell_me_store_group)
    CellMeStoreGroup        storeGroup;
    @BindView(R.id.cell_me_tool_group)
    CellMeToolGroup         toolGroup;

    /**
     * Shared with mCustomerAdapter as the same list instance, so requestCustomers refills it in
     * place and only has to notify the adapter; chatWithCustomer and the item click read positions
     * from it.
     */
    private List<Customer> mCustomers;

    /**
     * Built in initCustomerDialog; requestCustomers' callback and initListeners both dereference
     * it, so the dialog must be set up before either runs.
     */
    private CustomerAdapter mCustomerAdapter;
    private Dialog          customerDialog;
    private       View             customerView;
    /**
     * Set in onCreateView and released in onDestroyView, pairing each ButterKnife bind with one
     * unbind.
     */
    Unbinder        unbinder;

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created before the views so initCustomerDialog can hand this exact list to the adapter.
        mCustomers = new ArrayList<>();
    }

    /**
     * Runs when the fragment is shown or hidden inside the same container, a path on which
     * onResume is not called again, so the header name and data are refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(getClass().getSimpleName() + " onHiddenChanged:" + hidden);
        if (mTvPersonnalPetname != null)
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        if (!hidden) {
            // Uses the spinner-free refresh, since this is a silent update on re-show rather than
            // a user pull.
            refreshDatas2();
        }
        // With no current user (id -1), the avatar goes through the image loader with an empty
        // address instead of any earlier profile picture.
        if (App.getCurrentUserId() == -1 && mIvPic != null)
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTvPersonnalPetname != null)
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full refresh shows the pull-to-refresh spinner, unlike the silent variant used on
        // show/hide and visibility changes.
        refreshDatas();
        Logger.e("roles:" + App.getRoles());
        if (App.getCurrentUserId() == -1 && mIvPic != null)
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
        if (mTvPersonnalPetname != null)
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");

    }

    /**
     * Factory that attaches an empty argument Bundle; no arguments are read back in this class.
     */
    public static UserCenterFragment Create() {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle             bundle   = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_usercenter;
    }

    @Override
    protected void initDatasAfterViews() {
        // The dialog and adapter must exist before requestCustomers, whose callback notifies
        // mCustomerAdapter.
        initCustomerDialog();
        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshMe,
                                                        com.dorrefen.common.R.color.dark_blue_1);
        requestCustomers();
    }

    /**
     * Starts the spinner and schedules it to stop after 2500 ms whatever the requests do. A stored
     * user id other than -1 with a usable network fires the token and profile requests; otherwise
     * the spinner is stopped at once. The customer list is requested in every case, and
     * requestCustomers checks the network itself.
     */
    public void refreshDatas() {
        ViewHelper.getInstance().autoRefresh(mSrlRefreshMe);
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe, 2500l);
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
     * Same requests as refreshDatas but without touching the spinner, for refreshes the user did
     * not trigger by pulling.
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
     * Called by pagers when this page becomes the visible one; this can happen before views are
     * bound, hence the null checks on the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(getClass().getSimpleName() + " setUserVisibleHint:" + isVisibleToUser);
        if (mTvPersonnalPetname != null)
            mTvPersonnalPetname.setText(!"".equals(App.getUserDisPlayName()) ? App.getUserDisPlayName() : "注册|登录");
        // Only refreshes once the shared Retrofit instance exists, so a visibility change during
        // early startup does not start requests.
        if (isVisibleToUser && RetrofitHelper.getSingleton().getRetrofit() != null) {
            refreshDatas2();
        }
        if (App.getCurrentUserId() == -1 && mIvPic != null)
            ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
    }

    /**
     * Renews the session with the stored API key. Only on a success code does it store the
     * returned login via User.initLoginDatas and then, in order, load the counters, refresh the
     * business, store and tool groups, and report the Android version; on failure none of these
     * follow-up steps run.
     */
    private void requestStoken() {
        RetrofitFactory.getService(SecurityService.class).refresh(App.getOwnApiKey())
                       .compose(RxSchedulers.compose(this))
                       .subscribe(new BaseObserver<Login>() {
                                      @Override
                                      public void onHandleResponse(int code, Login login) {
                                          if (StatusUtils.isSuccess(code)) {
                                              User.initLoginDatas(login);
                                              requestStat();
                                              businessGroup.refresh();
                                              storeGroup.refresh();
                                              toolGroup.refresh();
                                              AppUtils.putAndroidVersion(mActivity);
                                          }
                                      }
                                  }
                                 );
    }

    /**
     * Fills the three header counters from the stat response; it is only called after a successful
     * token renewal.
     */
    private void requestStat() {
        RetrofitFactory.getService(UserService.class).getUserStat(App.getOwnApiKey())
                       .compose(RxSchedulers.compose(this))
                       .subscribe(new BaseObserver<Stat>() {
                           @SuppressLint("SetTextI18n")
                           @Override
                           public void onHandleResponse(int code, Stat stat) {
                               if (StatusUtils.isSuccess(code)) {
                                   // Integer.toString turns the int counts into text, so setText
                                   // takes a string and not a resource id.
                                   tvCollectNum.setText(Integer.toString(stat.getFavorite_products()));
                                   tvFanNum.setText(Integer.toString(stat.getFollowers()));
                                   tvFollowing.setText(Integer.toString(stat.getFollowings()));
                               }
                           }
                       });
    }

    /**
     * Loads the current user's profile by id and, on success, shows its display name and avatar;
     * the null checks on the views cover a response that arrives after the view has been torn
     * down.
     */
    private void requestProfile() {
        Logger.e("x-api-key:" + App.getOwnApiKey() + " userId:" + App.getCurrentUserId());
        RetrofitFactory.getService(UserService.class).getRxProfile(App.getOwnApiKey(), App.getCurrentUserId())
                       .compose(RxSchedulers.compose(this))
                       .subscribe(new BaseObserver<ProfileBean>() {
                                      @Override
                                      public void onHandleResponse(int code, ProfileBean bean) {
                                          if (StatusUtils.isSuccess(code)) {
                                              if (bean != null) {
                                                  String display_name = bean.getDisplay_name();
                                                  if (mTvPersonnalPetname != null)
                                                      mTvPersonnalPetname.setText(display_name);
                                                  if (mIvPic != null)
                                                      ImageLoaderHelper.getInstance().load(mActivity, bean.getAvatar(), mIvPic);
                                              } else {
                                                  // A successful response without a body falls back to
                                                  // the display name already cached in App.
                                                  mTvPersonnalPetname.setText(App.getUserDisPlayName());
                                              }
                                          }
                                      }
                                  }
                                 );
    }

    /*
     * 请求客服列表
     */
    private void requestCustomers() {
        // With no usable network nothing is sent and the dialog keeps whatever list it had before.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            Call<List<Customer>> call = RetrofitHelper.getSingleton()
                                                      .getNoUpload()
                                                      .create(CustomerService.class)
                                                      .getCustomers();
            call.enqueue(new Callback<List<Customer>>() {
                @Override
                public void onResponse(Call<List<Customer>> call,
                                       Response<List<Customer>> response) {
                    // Only a success code with a non-null body replaces the list; clear then
                    // addAll keeps the same instance the adapter holds, so notifyDataSetChanged
                    // alone redraws the dialog. Any other status leaves the previous entries
                    // untouched.
                    if (StatusUtils.isSuccess(response.code())) {
                        if (response.body() != null && mCustomers != null) {
                            mCustomers.clear();
                            mCustomers.addAll(response.body());
                            mCustomerAdapter.notifyDataSetChanged();
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<Customer>> call, Throwable e) {
                    // Transport failures go to the shared RetrofitHelper handler; the list is not
                    // cleared.
                    RetrofitHelper.handFail(call, e);
                }
            });
        }
    }

    /**
     * Maps a menu label's text to the screen it opens, so the label strings in the layouts must
     * match these cases exactly. For example the label 好友动态 yields
     * TimeLineFrag2.getInstance(title, false, 1), while 动态管理 yields the same class with (title,
     * true, 0). An unknown label returns null and the caller opens nothing.
     */
    private Fragment switchTargetFragment(String title) {
        Logger.e("title:" + title);
        switch (title) {
            case "动态管理":
                return TimeLineFrag2.getInstance(title, true, 0);
            case "我的找货":
                return DeliveryHomeFrag.getInstance(2, title);
            case "消息":
                return NewsFrag.getInstance(title);
            case "商品管理":
                // Unlike the other cases this one does not pass the title; it builds the product
                // manager from the current user's store id.
                return ProductManagerHomeFragment.By(false, App.getUserStoreId());
            case "店铺资料":
                return StoreInfosFrag.getInstance(title);

            case "转售商品":
                return ReSellFrag.getInstance(title);
            case "店铺申请":
                return ApplyStoreFrag.getInstance(title);
            case "收货地址":
                return UserAddressListFragment.Create(title);
            case "信用积分":
                return CreditPointsFrag.getInstance(title);
            case "银行卡管理":
                return BankCardListFrag.getInstance(title);
            case "玉猫钱包":
                return DorreFenWalletFrag.getInstance(title);
            case "好友动态":
                return TimeLineFrag2.getInstance(title, false, 1);
            case "好友找货":
                return RequirementFrag.getInstance(title, true, 1);
            case "好友上新":
                return NewestProductFrag.getInstance(title, true);
            case "配送管理":
                return ShippingManageFragV2.getInstance(title);
            case "锁定商品":
                return UserLockedFrag.getInstance(title);
            default:
                return null;
        }

    }

    /**
     * Registers nine header views on the shared click listener, plus the pull-to-refresh and
     * dialog item listeners; mCustomerAdapter must already exist, which initCustomerDialog
     * guarantees when it runs first.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mTvPersonnalPetname.setOnClickListener(mOnClickListener);
        mLlCollections.setOnClickListener(mOnClickListener);
        mTvHome.setOnClickListener(mOnClickListener);
        llFan.setOnClickListener(mOnClickListener);
        llFollow.setOnClickListener(mOnClickListener);
        mIvPersonnalFragmentSetting.setOnClickListener(mOnClickListener);
        mIvPersonnalFragmentNews.setOnClickListener(mOnClickListener);
        mIvPic.setOnClickListener(mOnClickListener);
        ivGoToUserInfo.setOnClickListener(mOnClickListener);
        mSrlRefreshMe.setOnRefreshListener(new MyRefreshListener());
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());
    }

    /**
     * Fades the toolbar in and the name out as the page scrolls, measuring both against the screen
     * width minus a dp margin converted with dip2px.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void scrollView() {
        mScrollView.scrollTo(0, 0);
        // Example: screen width 1080 px at density 3 gives showHeight = 1080 − 300 = 780 and
        // hideTextWidth = 1080 − 600 = 480.
        final float showHeight    = ScreenUtil.screenWidth - dip2px(getContext(), 100);
        final float hideTextWidth = ScreenUtil.screenWidth - dip2px(getContext(), 200);
        final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v,
                                           int scrollX,
                                           int scrollY,
                                           int oldScrollX,
                                           int oldScrollY) {
                    // Opaque toolbar and a fully visible name are the defaults, which the branches
                    // below override.
                    int toolbarColor   = 0xFF1F3E48;
                    int titleColor;
                    int petnameColor   = 0xFFFFFFFF;
                    // At the top the toolbar and title are fully transparent while the name stays
                    // fully visible.
                    if (scrollY <= 0) {                 //设置标题的背景颜色
                        toolbarColor = 0x001F3E48;
                        titleColor = 0x00FFFFFF;

                    } else if (scrollY > showHeight) {
                        titleColor = 0xFFFFFFFF;
                        petnameColor = 0x00FFFFFF;
                    } else {
                        // Between the ends each color is blended by scroll fraction; with the
                        // sizes above, scrollY 390 gives the toolbar and title a fraction of
                        // 390/780 = 0.5, while the name uses 390/480 ≈ 0.81 and so fades sooner.
                        toolbarColor = (int) mArgbEvaluator.evaluate((float) scrollY / showHeight,
                                                                     0x001F3E48, 0xFF1F3E48);
                        titleColor = (int) mArgbEvaluator.evaluate((float) scrollY / showHeight,
                                                                   0x00FFFFFF, 0xFFFFFFFF);
                        petnameColor = (int) mArgbEvaluator.evaluate((float) scrollY / hideTextWidth, 0xFFFFFFFF, 0x00FFFFFF);

                    }
                    mToolbarLayout.setBackgroundColor(toolbarColor);
                    mTvTiltle.setTextColor(titleColor);
                    mTvPersonnalPetname.setTextColor(petnameColor);
                }
            });
        }
    }

    /**
     * One customer opens a chat directly, but only when that entry carries a user with a profile;
     * several customers open the picker dialog; an empty list does nothing.
     */
    private void chatWithCustomer() {
        if (mCustomers != null && mCustomers.size() == 1) {
            if (mCustomers.get(0).getUser() != null
                    && mCustomers.get(0).getUser().getProfile() != null)
                ChatHelper.getSingleton().privateChat(mActivity,
                                                      mCustomers.get(0).getId(),
                                                      mCustomers.get(0).getName());
        } else if (mCustomers != null && mCustomers.size() > 1) {
            customerDialog.show();
        }
    }

    /**
     * The RecyclerView and adapter sit inside the dialog's own inflated view, and the adapter
     * wraps mCustomers itself rather than a copy of it.
     */
    private void initCustomerDialog() {
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView customerRecyclerView = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        customerRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        customerRecyclerView.setAdapter(mCustomerAdapter);
    }

    /**
     * One listener for the header and menu views, dispatched by view id; most branches first pass
     * App.checkLogin and then push a screen into R.id.act_home with FragHelper.switchFragHasBack.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.e("onClick-1");
            switch (view.getId()) {
                case R.id.fl_all_order:
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(0));
                    break;
                case R.id.iv_go_to_user_info://进入用户信息
                case R.id.iv_pic:
                    // The placeholder text marks a logged-out header, so tapping opens
                    // UserActivity instead of the profile screen.
                    if (mTvPersonnalPetname.getText().toString().equals("注册|登录")) {
                        mActivity.startActivity(new Intent(mActivity, UserActivity.class));

                    } else {
                        if (App.checkLogin(mActivity))
                            FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                       R.id.act_home,
                                                                       UserBaseInfoFrag.getInstance());
                    }
                    break;
                case R.id.iv_personnal_fragment_news:
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   NewsFrag.getInstance());
                    break;
                case R.id.tv_personnal_petname:
                    final TextView tv = (TextView) view;
                    if (tv.getText().toString().equals("注册|登录")) {
                        mActivity.startActivity(new Intent(mActivity, UserActivity.class));

                    } else {
                        // A non-empty name is also required before the profile screen opens.
                        if (tv.length() > 0)
                            if (App.checkLogin(mActivity))
                                FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                           R.id.act_home,
                                                                           UserBaseInfoFrag.getInstance());
                    }
                    break;
                case R.id.iv_personnal_fragment_setting://进入设置
                    // This call and the label-driven and store-apply cases pass this fragment as
                    // an extra argument to switchFragHasBack, unlike the other routes.
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserCenterFragment.this,
                                                                   SettingFrag.getInstance());
                    break;
                case R.id.ll_collections:    //进入收藏夹
                    // The favorites screen is the one route here opened without App.checkLogin.
                    FragHelper.getInstance().switchFragHasBack(mActivity,
                                                               R.id.act_home,
                                                               UserFavorHomeFrag.getInstance());
                    break;
                case R.id.ll_fan://粉丝
                    Logger.e("onClick-3");
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserFollowFrag.getInstance(false));
                    break;
                case R.id.ll_follow:
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserFollowFrag.getInstance(true));
                    break;
                case R.id.tv_home://个人动态
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserHomeFrag.getInstance(true, App.getCurrentUserId()));
                    break;
                case R.id.tv_release_product: /*发布商品*/
                case R.id.tv_resale_goods: /*转售商品*/
                case R.id.tv_locked_goods: /*锁定商品*/
                case R.id.tv_products_manager: /*商品管理*/
                case R.id.tv_shipping_address:
                case R.id.tv_store_information: /*店铺资料*/
                case R.id.tv_search:
                    if (App.checkLogin(mActivity)) {
                        // The trimmed label text picks the target screen, so these ids share one
                        // branch; a label with no match yields null and is skipped.
                        String title = ((TextView) view).getText().toString().trim();
                        Fragment fragment = switchTargetFragment(title);
                        if (fragment != null)
                            FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                       R.id.act_home,
                                                                       UserCenterFragment.this,
                                                                       fragment);
                    }

                    break;
                case R.id.tv_online_customer:
                    if (App.checkLogin(mActivity))
                        chatWithCustomer();
                    break;
                case R.id.tv_contact_ours:
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   ContactsFrag.getInstance());
                    break;
                // The order entries open UserOrderManageFrag with an index: 0 for all orders, 1 to
                // 4 for the payment, delivery, receipt and evaluation entries, and 5 here.
                case R.id.tv_waiting_for_after_sales_service:  //售后状态
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(5));
                    break;
                case R.id.tv_waiting_for_payment: /*待付款*/
                    if (App.checkLogin(mActivity)) {
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(1));
                    }
                    break;
                case R.id.tv_waiting_for_delivery: /*待发货*/
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(2));
                    break;
                case R.id.tv_waiting_for_receipt: /*待收货*/
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(3));
                    break;
                case R.id.tv_waiting_for_evaluation: /*待评价*/
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserOrderManageFrag.getInstance(4));
                    break;
                case R.id.tv_store_apply://申请店铺
                    Logger.e("onClick-2");
                    if (App.checkLogin(mActivity))
                        FragHelper.getInstance().switchFragHasBack(mActivity,
                                                                   R.id.act_home,
                                                                   UserCenterFragment.this,
                                                                   ApplyStoreFrag.getInstance("店铺申请"));
                    break;
            }
        }
    };

    /**
     * A pull gesture runs the full refreshDatas, including its 2500 ms spinner timeout.
     */
    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshDatas();
        }
    }

    /**
     * Closes the picker first, then opens a chat with the customer at the tapped position, which
     * indexes mCustomers because the adapter shows that same list.
     */
    private class MyItemCustomerClickListener
            implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            customerDialog.cancel();
            if (mCustomers.get(position) != null)
                ChatHelper.getSingleton().privateChat(mActivity,
                                                      mCustomers.get(position).getId(),
                                                      mCustomers.get(position).getName());
        }
    }

    /**
     * Converts dp to pixels with round-half-up: 100 dp at density 1.5 gives 100 × 1.5 + 0.5 =
     * 150.5, truncated to 150.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the view the base class returns; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Reads two stored verification flags and the stored user id, then takes at most one of two
     * prompt paths, and only when the id is not -1 and PROFILE_VERIFIED is false. With the
     * argument true and IS_LOGIN_PROFILE_VERIFIED true it clears that flag, so the next call no
     * longer matches this branch, and shows a dialog. With the argument false, that flag false and
     * no prompt yet recorded in App, it posts a notification instead. Either path records the time
     * and marks the prompt as shown.
     */
    public void isVerified(final boolean IsLoginCertification) {
        final boolean          mIsPlatformCertificationFlag     = SPUtils.getBoolean("PROFILE_VERIFIED");
        final boolean          IsLoginPlatformCertificationFlag = SPUtils.getBoolean("IS_LOGIN_PROFILE_VERIFIED");
        int                    userId                           = SPUtils.getInt("USER_ID");
        if (userId != -1 && !mIsPlatformCertificationFlag && IsLoginPlatformCertificationFlag && IsLoginCertification) {
            SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", false);
            AppUtils.showSuperDialog(mActivity, this);
            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        } else if (userId != -1 && !mIsPlatformCertificationFlag && !IsLoginPlatformCertificationFlag && !App.getCertificationDialog() && !IsLoginCertification) {
            showNotifictionIcon();
            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        }
    }

    public void showNotifictionIcon() {
        // The notification is tied to a broadcast to CustomNotificationReceiver carrying
        // NOTIFICATION_TYPE 3.
        NotificationManager mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent                        intent               = new Intent(App.getContext(), CustomNotificationReceiver.class);
        intent.putExtra("NOTIFICATION_TYPE", 3);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
        // replaces its extras rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder             = new NotificationCompat.Builder(mActivity);
        builder.setContentTitle("实名认证温馨提示").setContentText("您的账号尚未完成实名认证，为确保您继续获得优质的服务体验，请尽快完成认证。 ")
               .setContentIntent(pendingIntent)//该通知要启动的Intent
               .setTicker("实名认证温馨提示")
               .setWhen(System.currentTimeMillis())//设置来通知时的时间
               .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
               .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
               .setOngoing(false)
               .setDefaults(Notification.DEFAULT_VIBRATE)
               .setSmallIcon(R.mipmap.ic_launcher);
        // Posting with id 0 replaces any earlier notification this app posted under id 0 instead
        // of stacking a second one.
        mNotificationManager.notify(0, builder.build());
    }

}
