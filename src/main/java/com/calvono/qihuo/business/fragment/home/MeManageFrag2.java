/*
 * Runs the signed-in user's "me" page: a nickname and avatar header, follow and collection
 * entries, order-status shortcuts, contact and online-customer-service entries, and a list built
 * by MeManageFrag2Adapter. Data is reloaded on resume, on pull-to-refresh, and when the page is
 * shown again. In each case the login token is refreshed and the profile fetched only when a user
 * is signed in and the network is up, while the customer-service list is fetched every time. The
 * customer list fills a shared list and the adapter inside a picker dialog. A scroll listener
 * fades the toolbar, title and nickname colors. A real-name certification reminder is shown either
 * as a dialog or as a system notification, and is limited to once per seven days.
 */
package com.calvono.qihuo.business.fragment.home;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.CustomerAdapter;
import com.calvono.qihuo.business.adapter.MeManageFrag2Adapter;
import com.calvono.qihuo.business.fragment.ContactsFrag;
import com.calvono.qihuo.business.fragment.NewsFrag;
import com.calvono.qihuo.business.fragment.order.UserOrderManageFrag;
import com.calvono.qihuo.business.fragment.other.SettingFrag;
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
import com.calvono.qihuo.common.rxjava.RxUtils;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.customer_service.Customer;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.dto.single.ProfileBean;
import com.calvono.qihuo.dto.user.RealAuthentication;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.DialogHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeManageFrag2 extends BaseFragment {

    /**
     * Pull-to-refresh container. refreshDatas starts its spinner programmatically, and
     * MyRefreshListener calls refreshDatas when the user pulls.
     */
    @BindView(R.id.srl_refresh_me)
    SwipeRefreshLayout mSrlRefreshMe;
    @BindView(R.id.iv_pic)
    CircleImageView mIvPic; // 个人头像
    @BindView(R.id.tv_personnal_petname)
    TextView mTvPersonnalPetname; // 个人昵称
    @BindView(R.id.iv_personnal_fragment_news)
    ImageView mIvPersonnalFragmentNews; // 我的消息
    @BindView(R.id.iv_personnal_fragment_setting)
    ImageView mIvPersonnalFragmentSetting; // 设置
    @BindView(R.id.tv_personnal_fragment_attention_number)
    TextView mTvPersonnalFragmentAttentionNumber; // 关注数量
    @BindView(R.id.tv_personnal_fragment_attention)
    TextView mTvPersonnalFragmentAttention; // 关注文字
    @BindView(R.id.tv_personnal_fragment_client_number)
    TextView mTvPersonnalFragmentClientNumber; // 客户数量
    @BindView(R.id.tv_personnal_fragment_client)
    TextView mTvPersonnalFragmentClient; // 客户
    @BindView(R.id.tv_personnal_fragment_collect_number)
    TextView mTvPersonnalFragmentCollectNumber; // 收藏数量
    @BindView(R.id.tv_personnal_fragment_collect)
    TextView mTvPersonnalFragmentCollect; // 收藏
    @BindView(R.id.fl_all_order)
    FrameLayout mFlAllOrder; // 全部订单窗口
    @BindView(R.id.tv_waiting_for_payment)
    ChangeDrawableTextView mTvWaitingForPayment; // 待付款控件
    @BindView(R.id.tv_waiting_for_delivery)
    ChangeDrawableTextView mTvWaitingForDelivery; // 待发货控件
    @BindView(R.id.tv_waiting_for_receipt)
    ChangeDrawableTextView mTvWaitingForReceipt; // 待收货控件
    @BindView(R.id.tv_waiting_for_evaluation)
    ChangeDrawableTextView mTvWaitingForEvaluation; // 待评价控件
    @BindView(R.id.tv_waiting_for_after_sales_service)
    ChangeDrawableTextView mTvWaitingForAfterSalesService; // 待售后控件
    /**
     * Holds MeManageFrag2Adapter. initRv turns off its vertical scrolling, so the surrounding
     * ScrollView does all the scrolling.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView; // recyclerview
    /**
     * Its scroll offset drives the toolbar, title and nickname color fade set up in scrollView.
     */
    @BindView(R.id.scroll_view)
    ScrollView mScrollView; // 滚动控件
    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout; // toolbar布局
    @BindView(R.id.tv_tiltle)
    TextView mTvTiltle;
    @BindView(R.id.tv_contact_ours)
    ChangeDrawableTextView mTvContactOurs;
    @BindView(R.id.tv_online_customer)
    ChangeDrawableTextView mTvOnlineCustomer;
    @BindView(R.id.tv_home)
    AppCompatImageView mTvHome;

    @BindView(R.id.ll_attention_me)
    LinearLayout mLlAttentionMe;
    @BindView(R.id.ll_me_attention)
    LinearLayout mLlMeAttention;
    /**
     * 收藏
     */
    @BindView(R.id.ll_collections)
    LinearLayout mLlCollections;
    /**
     * Rebuilt by every initRv call rather than kept for the fragment's lifetime.
     */
    private MeManageFrag2Adapter mAdapter;
    /**
     * Created in initCustomerDialog. initListeners and requestCustomers both use it, so the dialog
     * must be built before either of them runs.
     */
    private CustomerAdapter mCustomerAdapter;
    /**
     * Picker shown by chatWithCustomer when more than one customer-service contact is loaded.
     * MyItemCustomerClickListener cancels it on selection.
     */
    private Dialog customerDialog;
    private View customerView;
    /**
     * Created in initDatasBeforeViews and handed to CustomerAdapter. requestCustomers clears and
     * refills this same list object rather than replacing it.
     */
    private List<Customer> mCustomers;
    /**
     * Each of these sixteen fields holds the subscription returned by one RxUtils.oneClick binding
     * in initListeners, and onDestroyView disposes all of them together.
     */
    private Disposable mDisposable16;
    private Disposable mDisposable15;
    private Disposable mDisposable14;
    private Disposable mDisposable13;
    private Disposable mDisposable12;
    private Disposable mDisposable11;
    private Disposable mDisposable10;
    private Disposable mDisposable9;
    private Disposable mDisposable8;
    private Disposable mDisposable7;
    private Disposable mDisposable6;
    private Disposable mDisposable5;
    private Disposable mDisposable4;
    private Disposable mDisposable3;
    private Disposable mDisposable2;
    private Disposable mDisposable1;

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments.
     */
    public static MeManageFrag2 getInstance() {
        MeManageFrag2 frag = new MeManageFrag2();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // The list must exist before initCustomerDialog passes it to CustomerAdapter, so it is
        // created in the pre-view phase.
        mCustomers = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Header text is reset on every show/hide toggle. The display name falls back to the
        // sign-up/login prompt when it is an empty string, and the title is left blank in that
        // case.
        transStatusBar(mActivity, R.color.dark_blue_1);
        Logger.d("onHiddenChanged" + hidden);
        if (mTvPersonnalPetname != null) {
            mTvPersonnalPetname.setText("".equals(App.getUserDisPlayName()) ? "注册|登录" : App.getUserDisPlayName());
            mTvTiltle.setText("".equals(App.getUserDisPlayName()) ? "" : App.getUserDisPlayName());
        }

        // Data is reloaded only when the page becomes visible, using refreshDatas2, which does not
        // start the refresh spinner.
        if (!hidden) {
            refreshDatas2();
        }
        // A current user id of -1 is treated as signed out. Loading an empty URL into the avatar
        // clears any picture left over from a previous account.
        if (App.getCurrentUserId() == -1) {
            if (mIvPic != null) {
                ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_me_manager3;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the spinner-driven reload before any of the header updates below.
        refreshDatas();

        Logger.e("roles:" + App.getRoles());
        LogUtils.d("++++++memanagefrag");
        if (getHomeActivity() != null) {
            // Picks the status bar color from the host activity's current tab flag. Values 0 to 2
            // pass 0 instead of a color resource, 3 uses the dark blue color, and any other value
            // leaves the status bar unchanged.
            switch (getHomeActivity().mHomeFragFlag) {
                case 0:
                case 1:
                case 2: {
                    transStatusBar(mActivity, 0);
                    break;
                }
                case 3: {
                    transStatusBar(mActivity, R.color.dark_blue_1);
                    break;
                }
            }
        }
        // The view fields are null until the view is bound, so the header is updated only once the
        // layout exists.
        if (mTvPersonnalPetname != null) {
            mTvPersonnalPetname.setText("".equals(App.getUserDisPlayName()) ? "注册|登录" : App.getUserDisPlayName());
            mTvTiltle.setText("".equals(App.getUserDisPlayName()) ? "" : App.getUserDisPlayName());
        }

        if (App.getCurrentUserId() == -1) {
            if (mIvPic != null) {
                ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
            }
        }
    }

    @Override
    public boolean onBack() {
        //菜单展开时先收起菜单,不退出
        if (getHomeActivity() != null && getHomeActivity().mMainFrag != null && getHomeActivity().mMainFrag.mFlMain != null)
            if (getHomeActivity().mMainFrag.mFlMain.getVisibility() == View.VISIBLE) {
                // Closing the open menu consumes this back press. The method returns true only
                // when no menu panel is visible.
                getHomeActivity().mMainFrag.showOrHideMenuV2(false);
                return false;
            }
        return true;
    }

    /**
     * Starts the spinner, then schedules it to stop after 2500 ms as a fallback. When signed out
     * or offline, the spinner is stopped at once instead of waiting.
     */
    public void refreshDatas() {
        ViewHelper.getInstance().autoRefresh(mSrlRefreshMe);
        ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe, 2500L);
        if (App.getCurrentUserId() != -1) {
            if (NetworkUtils.isConnectedAndAvailable((App.getContext()))) {
                // The token refresh and the profile fetch run in parallel. Neither waits for the
                // other, and each updates the UI on its own.
                requestStoken();
                requestProfile();
            } else {
                ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe);
            }
        } else {
            // When signed out there is no network call, so the list is rebuilt straight away.
            initRv();
            ViewHelper.getInstance().stopAutoRefresh(mSrlRefreshMe);
        }
        // Customer-service contacts are requested whether or not a user is signed in, because
        // chatWithCustomer depends on them.
        requestCustomers();
    }

    /**
     * Same flow as refreshDatas without touching the refresh spinner. It is used for visibility
     * changes, where no pull gesture started the refresh.
     */
    public void refreshDatas2() {
        if (App.getCurrentUserId() != -1) {
            if (NetworkUtils.isConnectedAndAvailable((App.getContext()))) {
                requestStoken();
                requestProfile();
            }
        } else {
            initRv();
        }
        requestCustomers();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("setUserVisibleHint");
        transStatusBar(mActivity, R.color.dark_blue_1);
        // This method can be called before the view exists, so the header views are null-checked.
        if (mTvPersonnalPetname != null) {
            mTvPersonnalPetname.setText("".equals(App.getUserDisPlayName()) ? "注册|登录" : App.getUserDisPlayName());
            mTvTiltle.setText("".equals(App.getUserDisPlayName()) ? "" : App.getUserDisPlayName());
        }

        // The reload is skipped until the shared Retrofit instance exists, since the requests
        // depend on it.
        if (isVisibleToUser && RetrofitHelper.getSingleton().getRetrofit() != null) {
            refreshDatas2();
        }
        if (App.getCurrentUserId() == -1) {

            if (mIvPic != null) {
                ImageLoaderHelper.getInstance().load(mActivity, "", mIvPic);
            }
        }
    }

    public void checkNameCertification() {
        // Elapsed time since the last reminder was recorded. Math.abs means that a clock moved
        // backwards by seven days also counts as expired.
        long period = System.currentTimeMillis() - App.getNameCertification();
        // 提示标记超过7天后重置
        if (App.getCertificationDialog() && Math.abs(period) >= 604800000L) {
            App.setCertificationDialog(false);
        }
        if (!App.getCertificationDialog()) {
            // Passing false selects only the notification branch of isVerified, not the dialog
            // branch.
            isVerified(false);
        }
    }

    private void requestStoken() {
        // Exchanges the stored API key for fresh login data. On success, the app-wide login state
        // is replaced, the Android version is recorded, and the list is rebuilt so it matches the
        // new session.
        RetrofitFactory.getService(SecurityService.class)
                .refresh(App.getOwnApiKey())
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        if (StatusUtils.isSuccess(code)) {
                            App.initLoginDatas(login);
                            AppUtils.putAndroidVersion(mActivity);
                            initRv();
                        }
                    }
                });

    }

    private void requestProfile() {

        // Uses a plain Retrofit callback, so the response can arrive after the view is gone. That
        // is why the header views are null-checked before use.
        RetrofitHelper.getSingleton().getNoUpload().create(UserService.class).
                getProfile(App.getOwnApiKey(), App.getCurrentUserId()).enqueue(new Callback<ProfileBean>() {
            @Override
            public void onResponse(Call<ProfileBean> call, Response<ProfileBean> response) {
                if (StatusUtils.isSuccess(response.code())) {
                    ProfileBean body = response.body();
                    if (body != null) {
                        String display_name = body.getDisplay_name();
                        if (mTvPersonnalPetname != null) {
                            // The server's display name replaces the cached one shown by the
                            // lifecycle hooks. The avatar URL comes from the same response.
                            mTvPersonnalPetname.setText(display_name);
                        }
                        if (mIvPic != null) {
                            ImageLoaderHelper.getInstance().load(mActivity, body.getAvatar(), mIvPic);
                        }
                    } else {
                        mTvPersonnalPetname.setText(App.getUserDisPlayName());
                    }
                }
                // The call is cancelled once it completes, whether it succeeded or failed.
                call.cancel();
            }

            @Override
            public void onFailure(Call<ProfileBean> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }


    @Override
    protected void initDatasAfterViews() {
        // The list is built before the dialog, and the dialog creates mCustomerAdapter, which
        // initListeners and requestCustomers need.
        initRv(); // 初始化recyclerview布局
        initCustomerDialog();

        ViewHelper.getInstance().initSwipeRefreshLayout(mSrlRefreshMe, R.color.dark_blue_1);

        // The scroll fade relies on View.OnScrollChangeListener, which exists only from API 23, so
        // on older devices the toolbar keeps its layout colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView(); // 滚动控件的悬浮效果
        }

        requestCustomers();

    }

    private void requestCustomers() {
        // When offline, nothing is requested and the previous contacts stay in place.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            RetrofitHelper.getSingleton().getNoUpload().create(CustomerService.class).getCustomers().enqueue(new Callback<List<Customer>>() {
                @Override
                public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                    if (StatusUtils.isSuccess(response.code())) {
                        if (response.body() != null) {
                            if (mCustomers != null) {
                                // The list is cleared and refilled in place, then the adapter is
                                // notified. A successful response with a null body leaves the
                                // current contacts untouched.
                                mCustomers.clear();
                                mCustomers.addAll(response.body());
                                mCustomerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Customer>> call, Throwable t) {
                    RetrofitHelper.handFail(call, t);
                }
            });
        }
    }

    /**
     * 初始化recyclerview布局
     */
    private void initRv() {
        // Every call creates and attaches a new adapter, so each refresh path that calls this
        // method rebuilds the list from scratch.
        mAdapter = new MeManageFrag2Adapter(mActivity, this);
        if (mRecyclerView != null) {
            // The overridden canScrollVertically returning false stops the RecyclerView from
            // scrolling by itself, so its rows lay out inside the outer ScrollView and move with
            // it.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false) {
                // 设置不可滚动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Every click binding follows the same pattern. App.checkLogin gates the action, and the
        // target page is opened over R.id.act_home with this fragment passed along, so the user
        // can navigate back.
        mDisposable16 = RxUtils.oneClick(mTvContactOurs, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, ContactsFrag.getInstance(), true);
            }
        });

        mDisposable15 = RxUtils.oneClick(mTvOnlineCustomer, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                chatWithCustomer();
            }
        });

        mDisposable14 = RxUtils.oneClick(mTvHome, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserHomeFrag.getInstance(true, App.getCurrentUserId()), true);
            }
        });

        // The same follow page opens in two modes: true for the entry that lists who follows the
        // user, false for the entry that lists whom the user follows.
        mDisposable11 = RxUtils.oneClick(mLlAttentionMe, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserFollowFrag.getInstance(true), true);
            }
        });
        mDisposable12 = RxUtils.oneClick(mLlMeAttention, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserFollowFrag.getInstance(false), true);
            }
        });
        mDisposable13 = RxUtils.oneClick(mLlCollections, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserFavorHomeFrag.getInstance(), true);
            }
        });

        mDisposable9 = RxUtils.oneClick(mIvPersonnalFragmentSetting, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                // Unlike the other entries, this uses the overload that takes neither this
                // fragment nor the trailing flag.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, SettingFrag.getInstance());
            }
        });
        mDisposable10 = RxUtils.oneClick(mIvPersonnalFragmentNews, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, NewsFrag.getInstance(), true);
            }
        });
        mDisposable1 = RxUtils.oneClick(mIvPic, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserBaseInfoFrag.getInstance(), true);
            }
        });

        mDisposable2 = RxUtils.oneClick(mTvPersonnalPetname, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserBaseInfoFrag.getInstance(), true);
            }
        });

        mDisposable3 = RxUtils.oneClick(mFlAllOrder, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                // Order tabs are picked by index. In the shortcut order below, 0 is all orders and
                // 1 to 5 are pending payment, pending delivery, pending receipt, pending
                // evaluation and after-sales.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(0), true);
            }
        });

        mDisposable4 = RxUtils.oneClick(mTvWaitingForPayment, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(1), true);
            }
        });

        mDisposable5 = RxUtils.oneClick(mTvWaitingForDelivery, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(2), true);
            }
        });

        mDisposable6 = RxUtils.oneClick(mTvWaitingForReceipt, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(3), true);
            }
        });

        mDisposable7 = RxUtils.oneClick(mTvWaitingForEvaluation, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(4), true);
            }
        });

        mDisposable8 = RxUtils.oneClick(mTvWaitingForAfterSalesService, new RxUtils.OnClickCallBack() {
            @Override
            public void click() {
                if (!App.checkLogin(mActivity)) {
                    return;
                }
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, MeManageFrag2.this, UserOrderManageFrag.getInstance(5), true);
            }
        });

        mSrlRefreshMe.setOnRefreshListener(new MyRefreshListener());

        // This depends on mCustomerAdapter, which initCustomerDialog creates.
        mCustomerAdapter.setOnItemClickListener(new MyItemCustomerClickListener());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void scrollView() {
        // Resets to the top so the first color frame matches the fully transparent toolbar state.
        mScrollView.scrollTo(0, 0);
        // Fade distances are derived from the screen width. For example, with width 1080 and
        // density 3, top = 1080 − 300 = 780 and bottom = 1080 − 600 = 480.
        final float top = ScreenUtil.screenWidth - dip2px(getContext(), 100);
        final float bottom = ScreenUtil.screenWidth - dip2px(getContext(), 200);
        final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 工具栏背景、标题颜色、昵称颜色
                    int[] color = {0xFF1F3E48, 0xFFFFFFFF, 0xFFFFFFFF};

                    // At the top, the toolbar and title are fully transparent (alpha 0x00) and the
                    // nickname is opaque white.
                    if (scrollY <= 0) {//顶部
                        color = new int[]{0x001F3E48, 0x00FFFFFF, 0xFFFFFFFF};
                    } else if (scrollY > top) {
                        color = new int[]{0xFF1F3E48, 0xFFFFFFFF, 0x00FFFFFF};
                    } else {
                        // Interpolates between the two states. For example, at scrollY 390 with
                        // top 780, the toolbar and title sit halfway through the fade (0.5), while
                        // the nickname uses 390 / 480 = 0.8125 of its fade because it is measured
                        // against bottom.
                        color[0] = (int) mArgbEvaluator.evaluate((float) scrollY / (top), 0x001F3E48, 0xFF1F3E48);
                        color[1] = (int) mArgbEvaluator.evaluate((float) scrollY / (top), 0x00FFFFFF, 0xFFFFFFFF);
                        color[2] = (int) mArgbEvaluator.evaluate((float) scrollY / (bottom), 0xFFFFFFFF, 0x00FFFFFF);
                    }

                    mToolbarLayout.setBackgroundColor(color[0]);
                    mTvTiltle.setTextColor(color[1]);
                    mTvPersonnalPetname.setTextColor(color[2]);
                }

            });
        }
    }

    private void chatWithCustomer() {
        // With exactly one contact, a private chat opens directly, but only when that contact's
        // user and profile are both present. With several contacts the picker dialog is shown, and
        // with none nothing happens.
        if (mCustomers != null && mCustomers.size() == 1) {
            if (mCustomers.get(0).getUser() != null && mCustomers.get(0).getUser().getProfile() != null) {
                ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(0).getId(), mCustomers.get(0).getName());
            }
        } else if (mCustomers != null && mCustomers.size() > 1) {
            customerDialog.show();
        }
    }

    private void initCustomerDialog() {
        // The dialog's RecyclerView is given the same mCustomers list that requestCustomers later
        // refills.
        customerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customers, null);
        customerDialog = DialogHelper.getSingleton().createDialog(mActivity, customerView);
        RecyclerView recyclerView = (RecyclerView) customerView.findViewById(R.id.rv_customer);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomerAdapter = new CustomerAdapter(R.layout.item_title, mCustomers);
        recyclerView.setAdapter(mCustomerAdapter);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 100 dp at density 3.0 gives 300.5, which becomes 300.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class MyItemCustomerClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The picker is closed before the chat opens, and the chosen row's id and name come
            // from mCustomers at the clicked position.
            customerDialog.cancel();
            if (mCustomers.get(position) != null)
                ChatHelper.getSingleton().privateChat(mActivity, mCustomers.get(position).getId(), mCustomers.get(position).getName());
        }
    }

    private class MyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshDatas();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes every click subscription bound in initListeners, so no handler fires after the
        // view is torn down.
        RxUtils.cancelAll(mDisposable1, mDisposable2, mDisposable3, mDisposable4, mDisposable5,
                mDisposable6, mDisposable7, mDisposable8, mDisposable9, mDisposable10, mDisposable11, mDisposable12,
                mDisposable13, mDisposable14, mDisposable15, mDisposable16);
    }

    /**
     * Asks for certification only for a stored user id other than -1 whose profile is not yet
     * verified. With flag true and the refuse flag set, it clears that flag and shows a dialog.
     * With flag false, the refuse flag unset and no reminder pending, it posts a notification.
     * Both branches record the time and set the reminder flag, which checkNameCertification later
     * expires after seven days.
     */
    public void isVerified(boolean flag) {
        boolean hasVerify = SPUtils.getBoolean("PROFILE_VERIFIED");
        boolean refuseVerify = SPUtils.getBoolean("IS_LOGIN_PROFILE_VERIFIED");
        int userId = SPUtils.getInt("USER_ID");
        if (userId != -1 && !hasVerify && refuseVerify && flag) {
            SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", false);
            AppUtils.showSuperDialog(mActivity, this);
            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        } else if (userId != -1 && !hasVerify && !refuseVerify && !App.getCertificationDialog() && !flag) {
            showNotifictionIcon();
            App.setNameCertification(System.currentTimeMillis());
            App.setCertificationDialog(true);
        }
    }

    public void showNotifictionIcon() {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification sends a broadcast to CustomNotificationReceiver carrying type
        // 3.
        Intent intent = new Intent(App.getContext(), CustomNotificationReceiver.class);
        intent.putExtra("NOTIFICATION_TYPE", 3);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // instead of creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity);
        builder.setContentTitle("实名认证温馨提示").setContentText("您的账号尚未完成实名认证，为确保您继续获得优质的服务体验，请尽快完成认证。 ")
                .setContentIntent(pendingIntent)
                .setTicker("实名认证温馨提示")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);
        // Notification id 0 is fixed, so a repeat reminder replaces the earlier one instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }

    private void requestVerified() {
        RetrofitHelper.getSingleton().getRetrofit().create(UserService.class).getRealAuthentication(App.getOwnApiKey(), App.getCurrentUserId()).enqueue(new Callback<RealAuthentication>() {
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
}
