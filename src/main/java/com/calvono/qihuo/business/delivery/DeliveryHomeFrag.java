/*
 * Shows a pull-to-refresh, load-more list of requirements in one of three modes, chosen by the
 * WHICH_ONE_FLAG argument: the discovery feed, the current user's own list, or another user's
 * page. The factories store the mode plus a title or a user id in the arguments, and onAttach
 * copies them into fields. initDatasAfterViews uses the mode to set the header, builds the adapter
 * over the shared mRequirements list and starts loading. getDatas picks the request by mode; the
 * paged modes use a page counter that refresh resets to 1 and load-more raises. Item taps open
 * either another instance of this fragment in user-home mode or the detail fragment, with flags
 * chosen from the mode and the current user's roles.
 */
package com.calvono.qihuo.business.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ShadowLayout;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.adapter.DeliveryHomeAdapter;
import com.calvono.qihuo.business.delivery.api.NewRequirementAPI;
import com.calvono.qihuo.business.delivery.dto.BusinessNewRequirement;
import com.calvono.qihuo.business.delivery.dto.NewRequirement;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.LoadStatusUtil;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class DeliveryHomeFrag extends BaseFragment {
    // 决定显示哪一种列表
    public static final String WHICH_ONE_FLAG = "WHICH_ONE_FLAG";

    /**
     * 代表自己的发需求列表
     */
    public static final int USER_OWN_FLAG = 2;

    /**
     * 发现页
     */
    public static final int BUSINESS_FLAG = 3;

    /**
     * 代表其他人的发需求列表
     */
    public static final int USER_HOME_FLAG = 4;

    /**
     * These keys are private, so a title or user id can reach the fragment only through the
     * getInstance factories.
     */
    private static final String TITLE = "TITLE";
    private static final String USER_ID_FLAG = "USER_ID_FLAG";

    @Override
    public boolean onBack() {
        // A full-screen video gets the back press first. Its result is inverted before it is
        // handed to BaseFragment's back handling.
        return !JCVideoPlayerStandard.backPress();
    }

    /**
     * For feed and own-list modes. No user id is stored, so onAttach reads uid as 0
     * (Bundle.getInt's default).
     */
    public static DeliveryHomeFrag getInstance(int whichOne, String title) {
        DeliveryHomeFrag deliveryHomeFrag = new DeliveryHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_ONE_FLAG, whichOne);
        bundle.putString(TITLE, title);
        deliveryHomeFrag.setArguments(bundle);
        return deliveryHomeFrag;
    }


    /**
     * For user-home mode. No title is stored, so title becomes null in onAttach, and the header
     * text is filled from the server response instead.
     */
    public static DeliveryHomeFrag getInstance(int whichOne, int userId) {
        DeliveryHomeFrag deliveryHomeFrag = new DeliveryHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(WHICH_ONE_FLAG, whichOne);
        bundle.putInt(USER_ID_FLAG, userId);
        deliveryHomeFrag.setArguments(bundle);
        return deliveryHomeFrag;
    }

    /**
     * Placeholder inflated in initRvDatas. It is set as the adapter's empty view whenever a
     * non-load-more response brings no items.
     */
    View emptyView;

    /**
     * Assigned only in user-home mode, from the inflated header view. getDatas writes to them only
     * on a successful user-home response.
     */
    CircleImageView iVAvator;
    TextView tvUserName;

    @BindView(R.id.rv_delivery)
    RecyclerView rvDelivery;
    @BindView(R.id.iv_delivery_release)
    ImageView llDeliveryRelease;
    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title = "";
    private int whichOne;
    private int uid;

    @BindView(R.id.srl_delivery_refresh)
    SwipeRefreshLayout srlDeliveryRefresh;
    @BindView(R.id.shadow_layout)
    ShadowLayout shadowLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, whichOne stays 0, which matches no mode: the shadow layout keeps its
        // layout visibility, getDatas sends no request and item taps navigate nowhere.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            whichOne = getArguments().getInt(WHICH_ONE_FLAG);
            uid = getArguments().getInt(USER_ID_FLAG);
        }
    }

    /**
     * Created once in initRvDatas and handed to the adapter. The user-home branch clears and
     * refills this same list rather than replacing it, so the adapter keeps seeing it.
     */
    DeliveryHomeAdapter mDeliveryHomeAdapter;
    List<NewRequirement> mRequirements;

    /**
     * Last successful user-home response. It stays null in the other modes, and the click handlers
     * check it to choose which id to pass on.
     */
    BusinessNewRequirement mBusinessNewRequirement;

    /**
     * 1-based page number for the two paged requests.
     */
    int page = 1;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_delivery_home;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The shadow layout shows only in own-list mode. The other two modes hide it, and an
        // unknown mode leaves it as inflated.
        switch (whichOne) {
            case USER_OWN_FLAG:
                shadowLayout.setVisibility(View.VISIBLE);
                break;
            case USER_HOME_FLAG:
            case BUSINESS_FLAG:
                shadowLayout.setVisibility(View.GONE);
                break;
        }
        // Example: title "X" in user-home mode shows "X的主页"; in other modes "X" is shown as is. A
        // null or empty title leaves the layout's text untouched.
        if (!StringUtils.isEmpty(title)) {
            if (whichOne == USER_HOME_FLAG) {
                tvTitle.setText(title + "的主页");
            } else {
                tvTitle.setText(title);
            }
        }
        // Runs before the refresh listener is attached, so the adapter and mRequirements exist
        // before any refresh can call getDatas. It also starts the first load itself.
        initRvDatas();
        srlDeliveryRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every pull-to-refresh restarts from the first page.
                page = 1;
                getDatas(false);
            }
        });
        ViewHelper.getInstance().autoRefresh(srlDeliveryRefresh);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("setUserVisibleHint:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged:" + hidden);

        // 代表可见的时候 false 可见  true不可见（隐藏）
        if (!hidden) {
            Logger.e("onHiddenChanged-1:" + hidden);
            if (getView() != null) {
                // 手动点击后退的时候
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
            // App.change is shared across the app. Clearing it inside the delayed task consumes
            // the signal, so later shows do not reload unless it is set again.
            if (App.change) {
                Logger.e("onHiddenChanged-2:" + hidden);
                // 代表发布需求或者评论增加了
                rvDelivery.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.change = false;
                        page = 1;
                        getDatas(false);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        llDeliveryRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("llDeliveryRelease");
                // Opens the release screen in the act_home container, passing this fragment to the
                // helper along with the new one.
                FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, ReleaseDeliveryFrag.getInstance());
            }
        });
    }

    /**
     * Builds the empty view, the adapter and, in user-home mode, a header with avatar and name. It
     * then wires the click and load-more listeners and requests the first page.
     */
    private void initRvDatas() {
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.child_delivery_data, null);
        // The own-list hint in the empty view is visible only in own-list mode.
        emptyView.findViewById(R.id.tv_own_delivery_empty_hint).setVisibility(whichOne == USER_OWN_FLAG ? View.VISIBLE : View.GONE);
        mRequirements = new ArrayList<>();
        mDeliveryHomeAdapter = new DeliveryHomeAdapter(R.layout.item_delivery_v2, mRequirements);
        // 代表如果是查看别人的主页，那么就要显示这个用户的信息了
        if (whichOne == USER_HOME_FLAG) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.child_delivery_header_view, null);
            iVAvator = (CircleImageView) headerView.findViewById(R.id.iv_user_pic);
            tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
            // Keeps the header visible while the empty view is shown, so the user's name and
            // avatar stay on screen when the list is empty.
            mDeliveryHomeAdapter.setHeaderAndEmpty(true);
            mDeliveryHomeAdapter.setHeaderView(headerView);
        }
        rvDelivery.setLayoutManager(new LinearLayoutManager(mActivity));
        rvDelivery.setAdapter(mDeliveryHomeAdapter);
        mDeliveryHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mRequirements, the list the adapter was built on.
                NewRequirement requirement = mRequirements.get(position);
                switch (view.getId()) {
                    // 代表点击的是头像
                    case R.id.iv_pic:
                    case R.id.tv_nick:
                        // 如果不是查看某个用户的需求列表，那么才代表可能是Business角色，才能查看别人的页面
                        // 而自己本身要查看自己的主页的人不能是别人的查看
                        if (whichOne != USER_HOME_FLAG) {
                            if (App.getRoles().contains("ROLE_BUSINESS_MANAGER")
                                    || App.getRoles().contains("ROLE_ADMIN")
                                    || App.getRoles().contains("ROLE_SUPER_ADMIN")) {
                                if (mBusinessNewRequirement != null) {
                                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home,
                                            DeliveryHomeFrag.this, DeliveryHomeFrag.getInstance(USER_HOME_FLAG, mBusinessNewRequirement.getId()));
                                } else {
                                    // Opens a new user-home instance for the author of the tapped
                                    // requirement.
                                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home,
                                            DeliveryHomeFrag.this, DeliveryHomeFrag.getInstance(USER_HOME_FLAG, requirement.getUser().getId()));
                                }
                            }
                        }
                        break;
                    case R.id.iv_play:
                        //开始播放，全屏
                        if (mRequirements.get(position) != null) {
                            // Starts the player library's full-screen mode with the item's video
                            // source. The string literal is passed as the player title.
                            JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class, mRequirements.get(position).getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                        }
                        break;
                }
            }
        });
        mDeliveryHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 代表是点击我的需求界面进入的需求详情,每个需求都是有删除编辑确认完成权限的
                if (whichOne == USER_OWN_FLAG) {
                    if (App.getRoles().contains("ROLE_BUSINESS_MANAGER")
                            || App.getRoles().contains("ROLE_ADMIN")
                            || App.getRoles().contains("ROLE_SUPER_ADMIN")) {
                        FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(false, true, mRequirements.get(position).getId()));
                    } else {
                        // 否则没有删除和编辑和确认完成权限 false
                        FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(false, false, mRequirements.get(position).getId()));
                    }
                } else if (whichOne == USER_HOME_FLAG) {
                    // 代表是其他点击头像进入的别人的主页界面
                    if (App.getRoles().contains("ROLE_BUSINESS_MANAGER")
                            || App.getRoles().contains("ROLE_ADMIN")
                            || App.getRoles().contains("ROLE_SUPER_ADMIN")) {
                        // After a successful user-home load, this response's list and
                        // mRequirements hold the same items, so position picks the same
                        // requirement from either.
                        if (mBusinessNewRequirement != null) {
                            // true代表是business角色  true代表有删除和编辑和确认完成权限
                            FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(true, true, mBusinessNewRequirement.getNew_requirements().get(position).getId()));
                        } else {
                            FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(false, true, mRequirements.get(position).getId()));
                        }
                    } else {
                        // 否则没有删除和编辑和确认完成权限 false
                        FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(false, false, mRequirements.get(position).getId()));
                    }
                } else if (whichOne == BUSINESS_FLAG) {
                    // 代表是发现界面进入的需求详情，同样有发编辑确认完成权限
                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryHomeFrag.this, DeliveryDetailFrag.getInstance(true, true, mRequirements.get(position).getId()));
                }
            }
        });
        // page is raised before the request. A load-more that fails with NETWORK_ERROR lowers it
        // again, so the same page is retried.
        mDeliveryHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getDatas(true);
            }
        }, rvDelivery);
        // A first load rather than a load-more, so it drives the refresh indicator and may set the
        // empty view.
        getDatas(false);
    }

    /**
     * isLoadMore decides whether the refresh indicator is started and stopped and whether the
     * empty view is considered. The paged modes ask for 20 items of the current page; user-home
     * mode fetches one unpaged response.
     */
    public void getDatas(boolean isLoadMore) {
        // 不是加载更多
        if (!isLoadMore) {
            ViewHelper.getInstance().autoRefresh(srlDeliveryRefresh);
        }
        Logger.e("page:" + page);
        if (whichOne == BUSINESS_FLAG) {
            // Feed mode: the page number and a page size of 20, with no user key.
            RetrofitFactory.getService(NewRequirementAPI.class)
                    .getRequirements(page, 20)
                    .compose(RxSchedulers.compose(DeliveryHomeFrag.this))
                    .subscribe(new BaseObserver<List<NewRequirement>>() {
                        @Override
                        public void onHandleResponse(int code, List<NewRequirement> newRequirements) {
                            Logger.e("code:" + code);
                            // 不是加载更多
                            if (!isLoadMore) {
                                ViewHelper.getInstance().stopAutoRefresh(srlDeliveryRefresh);
                                // 没有数据
                                if (newRequirements == null || newRequirements.size() == 0) {
                                    // 没有数据时候的占位图
                                    mDeliveryHomeAdapter.setEmptyView(emptyView);
                                }
                            }
                            // For both paged modes, merging the new items into mRequirements and
                            // setting the adapter's load-more state is left to
                            // LoadStatusUtil.loadFinish20.
                            LoadStatusUtil.loadFinish20(code, mDeliveryHomeAdapter, isLoadMore, mRequirements, newRequirements);
                            // 网络错误自动加1 所以减一
                            if (code == BaseObserver.NETWORK_ERROR && isLoadMore) {
                                page--;
                                mDeliveryHomeAdapter.loadMoreFail();
                            }
                        }
                    });
        } else if (whichOne == USER_OWN_FLAG) {
            // Own-list mode: the current user's key and id, plus the page and a size of 20.
            RetrofitFactory.getService(NewRequirementAPI.class)
                    .getUserRequirements(App.getOwnApiKey(), App.getCurrentUserId(), page, 20)
                    .compose(RxSchedulers.compose(DeliveryHomeFrag.this))
                    .subscribe(new BaseObserver<List<NewRequirement>>() {
                        @Override
                        public void onHandleResponse(int code, List<NewRequirement> newRequirements) {
                            Logger.e("code:" + code);
                            // 不是加载更多
                            if (!isLoadMore) {
                                ViewHelper.getInstance().stopAutoRefresh(srlDeliveryRefresh);
                                // 没有数据
                                if (newRequirements == null || newRequirements.size() == 0) {
                                    // 没有数据时候的占位图
                                    mDeliveryHomeAdapter.setEmptyView(emptyView);
                                }
                            }
                            LoadStatusUtil.loadFinish20(code, mDeliveryHomeAdapter, isLoadMore, mRequirements, newRequirements);
                            if (code == BaseObserver.NETWORK_ERROR && isLoadMore) {
                                page--;
                                mDeliveryHomeAdapter.loadMoreFail();
                            }
                        }
                    });
        } else if (whichOne == USER_HOME_FLAG) {
            // 如果是点击头像进入的查看用户的界面
            RetrofitFactory.getService(NewRequirementAPI.class)
                    .getUserRequirementsByBusiness(App.getOwnApiKey(), uid)
                    .compose(RxSchedulers.compose(DeliveryHomeFrag.this))
                    .subscribe(new BaseObserver<BusinessNewRequirement>() {
                        @Override
                        public void onHandleResponse(int code, BusinessNewRequirement businessNewRequirement) {
                            Logger.e("code:" + code + " uid:" + uid + " page:" + page + " getOwnApiKey:" + App.getOwnApiKey());
                            if (!isLoadMore) {
                                ViewHelper.getInstance().stopAutoRefresh(srlDeliveryRefresh);
                                // 没有数据
                                if (businessNewRequirement == null
                                        || businessNewRequirement.getNew_requirements() == null
                                        || businessNewRequirement.getNew_requirements().size() == 0) {
                                    // 没有数据时候的占位图
                                    mDeliveryHomeAdapter.setEmptyView(emptyView);
                                }
                            }
                            // 网络错误自动加1 所以减一
                            if (code == BaseObserver.NETWORK_ERROR && isLoadMore) {
                                page--;
                                mDeliveryHomeAdapter.loadMoreFail();
                            }
                            // On success the whole list is replaced rather than appended.
                            // loadMoreEnd then tells the adapter there is nothing more to fetch,
                            // since this request is not paged.
                            if (StatusUtils.isSuccess(code)) {
                                mBusinessNewRequirement = businessNewRequirement;
                                // The profile's display name fills the title, the adapter's data
                                // and the header. For a name "X", the title reads "X的主页".
                                tvTitle.setText(businessNewRequirement.getProfile().getDisplay_name() + "的主页");
                                mDeliveryHomeAdapter.setDatas(USER_HOME_FLAG, businessNewRequirement.getProfile().getDisplay_name(), businessNewRequirement.getProfile().getAvatar());
                                tvUserName.setText(businessNewRequirement.getProfile().getDisplay_name());
                                ImageLoaderHelper.getInstance().load(mActivity, businessNewRequirement.getProfile().getAvatar(), iVAvator);
                                mRequirements.clear();
                                if (businessNewRequirement.getNew_requirements() != null) {
                                    mRequirements.addAll(businessNewRequirement.getNew_requirements());
                                }
                                mDeliveryHomeAdapter.loadMoreEnd();
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are filled from the root view that BaseFragment returns. The
        // returned Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed. A second unbind on the same binding
        // throws.
        unbinder.unbind();
    }
}
