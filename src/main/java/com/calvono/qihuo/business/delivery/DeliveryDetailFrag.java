/*
 * Shows the details of one requirement, loaded by id. The response fills description, time, user,
 * category, specs, images or video and a list of recommended fulfillments. The id and two flags
 * come from the arguments in onAttach, views are bound in onCreateView, and the first load starts
 * in initDatasAfterViews. The same load runs again on pull-to-refresh or when the fragment is
 * shown while the static App.change flag is set. The last successful response is kept in
 * mRequirementDetail, which the chat and avatar click handlers read.
 */
package com.calvono.qihuo.business.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewV2;
import com.lzy.ninegrid.preview.NineGridViewClickAdapterV2;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.xw.repo.VectorCompatTextView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.product_detail.ProductDetailFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.delivery.adapter.FulfillmentsAdapter;
import com.calvono.qihuo.business.delivery.api.NewRequirementAPI;
import com.calvono.qihuo.business.delivery.dto.NewRequirementDetail;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.ChatHelper;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.ChangeDrawableTextView;
import com.calvono.qihuo.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找货详情 V2
 */
public class DeliveryDetailFrag extends BaseFragment {
    /**
     * Argument keys written by getInstance and read back in onAttach, so both sides must use the
     * same constants.
     */
    public static final String DID_FLAG = "did_flag";
    public static final String FOR_BUSINESS_FLAG = "for_business_flag";
    public static final String IS_PUBLIC_FLAG = "is_public_flag";

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.srl_dev_detail)
    SwipeRefreshLayout srlDevDetail;
    Unbinder unbinder;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.iv_pic)
    CircleImageView ivPic;
    @BindView(R.id.tv_nick)
    VectorCompatTextView tvNick;
    @BindView(R.id.tv_go_to_fulfillments)
    ChangeDrawableTextView tvGoToFulfillments;
    @BindView(R.id.tv_chat)
    ColorTextView tvChat;
    @BindView(R.id.ll_delivery_bottom)
    LinearLayout llDeliveryBottom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    EmojiconTextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.ff_pic_or_video)
    FrameLayout ffPicOrVideo;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_water)
    TextView tvWater;
    @BindView(R.id.ll_category_and_spec)
    LinearLayout llCategoryAndSpec;
    @BindView(R.id.nineGrid)
    NineGridViewV2 nineGrid;
    @BindView(R.id.tv_recommend_sum)
    TextView tvRecommendSum;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    /**
     * Requirement id, used for both API calls and passed on to FulfillmentsChooseFrag; it stays 0
     * when no arguments were set.
     */
    public int did;
    private boolean isPublic;
    private boolean forBusiness;
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_delivery_detail_v2;
    }

    /**
     * Returns false when JCVideoPlayerStandard.backPress() consumed the press, for example to
     * leave fullscreen, and true otherwise.
     */
    @Override
    public boolean onBack() {
        //如果处于全屏状态，退出全屏
        if (JCVideoPlayerStandard.backPress()) {
            return false;
        }
        return true;
    }

    /**
     * Values go into the arguments Bundle rather than fields so they survive the fragment being
     * recreated; onAttach copies them back.
     */
    public static DeliveryDetailFrag getInstance(boolean isPublic, boolean forBusiness, int did) {
        DeliveryDetailFrag frag = new DeliveryDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(DID_FLAG, did);
        bundle.putBoolean(IS_PUBLIC_FLAG, isPublic);
        bundle.putBoolean(FOR_BUSINESS_FLAG, forBusiness);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //App.change 为真时重新刷新数据
        if (!hidden) {
            if (App.change) {
                App.change = false;//重置
                getDatas();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, did stays 0 and both flags stay false, so getDatas takes the
        // non-public branch with id 0.
        if (getArguments() != null) {
            did = getArguments().getInt(DID_FLAG);
            isPublic = getArguments().getBoolean(IS_PUBLIC_FLAG);
            forBusiness = getArguments().getBoolean(FOR_BUSINESS_FLAG);
        }
        Logger.e("forBusiness:" + forBusiness);
    }


    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText("找货详情");
        // The bottom bar holding the chat and go-to-fulfillments buttons is shown only in business
        // mode.
        llDeliveryBottom.setVisibility(forBusiness ? View.VISIBLE : View.GONE);
        // Starts the refresh spinner; each response callback in getDatas stops it, whatever the
        // status.
        ViewHelper.getInstance().autoRefresh(srlDevDetail);
        getDatas();
    }

    /**
     * isPublic picks the endpoint: the public call needs only did, the other also sends the app's
     * API key and current user id. Both branches handle the response the same way.
     */
    private void getDatas() {
        if (isPublic) {
            RetrofitFactory.getService(NewRequirementAPI.class).getRequirement(did)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<NewRequirementDetail>() {
                        @Override
                        public void onHandleResponse(int status, NewRequirementDetail data) {
                            ViewHelper.getInstance().stopAutoRefresh(srlDevDetail);
                            Logger.e("getOwnApiKey:" + App.getOwnApiKey() + " getUserId:" + App.getCurrentUserId() + " onHandleResponse:" + status);
                            if (StatusUtils.isSuccess(status)) {
                                // Stored before initDatas so the click handlers see the new data.
                                // A non-success status leaves the previous data and views as they
                                // were.
                                mRequirementDetail = data;
                                initDatas(data);
                            }
                        }
                    });
        } else {
            RetrofitFactory.getService(NewRequirementAPI.class).getUserRequirement(App.getOwnApiKey(), App.getCurrentUserId(), did)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<NewRequirementDetail>() {
                        @Override
                        public void onHandleResponse(int status, NewRequirementDetail data) {
                            ViewHelper.getInstance().stopAutoRefresh(srlDevDetail);
                            Logger.e("getOwnApiKey:" + App.getOwnApiKey() + " getUserId:" + App.getCurrentUserId() + " onHandleResponse:" + status);
                            if (StatusUtils.isSuccess(status)) {
                                mRequirementDetail = data;
                                initDatas(data);
                            }
                        }
                    });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping chat before any successful load shows a toast instead of opening a
                // private chat with the requirement's owner.
                if (mRequirementDetail != null) {
                    ChatHelper.getSingleton().privateChat(mActivity, mRequirementDetail.getUser().getId(), mRequirementDetail.getUser().getProfile().getDisplay_name());
                }else{
                    ToastUtils.toastCenter("数据请求失败，请退出后重新进入试试");
                }
            }
        });
        tvGoToFulfillments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FulfillmentsChooseFrag for the same did inside R.id.act_home, keeping this
                // fragment on the back path.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_home, DeliveryDetailFrag.this,
                        FulfillmentsChooseFrag.getInstance(did));
            }
        });

        srlDevDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDatas();
            }
        });

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //商家端才有点击事件
                if (forBusiness && mRequirementDetail != null) {
                    FragHelper.getInstance().switchFragHasBackV2(mActivity, R.id.act_home, DeliveryDetailFrag.this,
                            DeliveryHomeFrag.getInstance(4, mRequirementDetail.getUser().getId()));
                }
            }
        });
    }

    //找货详情
    NewRequirementDetail mRequirementDetail;

    /**
     * Each field is written only when present, so a view keeps its layout default or earlier text
     * when a value is empty.
     */
    private void initDatas(final NewRequirementDetail data) {
        if (!StringUtils.isEmpty(data.getContent())) {
            // The cast drops any fraction. Below 10000 the amount is shown in 元. From 10000 up,
            // integer division shows whole 万, so 25000 gives 预算2万元左右 and 9999 gives 预算9999元左右.
            int budget = (int) data.getBudget();
            String budgetStr;
            if (budget < 10000) {
                budgetStr = "预算" + budget + "元左右";
            } else {
                budgetStr = "预算" + budget / 10000 + "万元左右";
            }
            // Only the budget prefix gets main_color_2; the content that follows keeps the view's
            // own color.
            SpannableStringBuilder spannableString = new SpanUtils()
                    .append(budgetStr).setForegroundColor(ContextCompat.getColor(mActivity, R.color.main_color_2))
                    .append(data.getContent())
                    .create();
            tvDesc.setText(spannableString);
        }


        if (!StringUtils.isEmpty(data.getCreated_at())) {
            tvTime.setText(data.getCreated_at());
        }

        // getUser() and getProfile() are dereferenced without null checks, here and in the click
        // handlers.
        if (!StringUtils.isEmpty(data.getUser().getProfile().getDisplay_name())) {
            tvNick.setText(data.getUser().getProfile().getDisplay_name());
        }
        if (!StringUtils.isEmpty(data.getUser().getProfile().getAvatar())) {
            ImageLoaderHelper.getInstance().load(mActivity, data.getUser().getProfile().getAvatar(), ivPic);
        }

        // Only the last entry of the category tree is shown; for a tree of three levels, the third
        // one. The category/spec container is made visible by this block or by the spec block.
        if (data.getCategory_tree() != null && data.getCategory_tree().size() > 0) {
            llCategoryAndSpec.setVisibility(View.VISIBLE);
            tvCategory.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpanUtils()
                    .append("品类：")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.color_999999))
                    .append(data.getCategory_tree().get(data.getCategory_tree().size() - 1))
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.base_black))
                    .create();
            tvCategory.setText(spannableString);
        }

        //规格
        if (data.getSpecifications() != null && data.getSpecifications().size() > 0) {
            llCategoryAndSpec.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getSpecifications().size(); i++) {
                // Each spec is routed by its parent's title to one of three TextViews. Titles
                // other than these three are ignored, and if two specs share a parent title the
                // later one overwrites the earlier.
                switch (data.getSpecifications().get(i).getParent().getTitle()){
                    case "尺寸":
                       tvSize.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spannableString = new SpanUtils()
                                .append("尺寸：")
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.color_999999))
                                .append(data.getSpecifications().get(i).getTitle() )
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.base_black))
                                .create();
                        tvSize.setText(spannableString);
                        break;
                    case "颜色":
                        tvColor.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spannableString1 = new SpanUtils()
                                .append("颜色：")
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.color_999999))
                                .append(data.getSpecifications().get(i).getTitle() )
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.base_black))
                                .create();
                        tvColor.setText(spannableString1);
                        break;
                    case "种水":
                        tvWater.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spannableString2 = new SpanUtils()
                                .append("种水：")
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.color_999999))
                                .append(data.getSpecifications().get(i).getTitle() )
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.base_black))
                                .create();
                        tvWater.setText(spannableString2);
                        break;
                }

            }
        }
        //图片或视频
        initPicsOrVideo(data);

        // The count comes from fulfillment_count in the response, not from the size of the
        // fulfillments list.
        tvRecommendSum.setText("推荐 (" + data.getFulfillment_count() + ")");

        //初始化全匹配srv
        initFullRvData(data);
    }

    /**
     * A non-null image list wins over video: the video is shown only when images is null. An empty
     * but non-null image list therefore hides the video.
     */
    private void initPicsOrVideo(final NewRequirementDetail data) {
        nineGrid.changeRow = true;
        nineGrid.setSingleImageRatio(1f);
        // A single image is sized to the screen width minus 10dp on each side, and ratio 1 makes
        // it square. On a 1080px screen where 10dp is 30px, that gives 1020 by 1020.
        nineGrid.setSingleImageSize(DensityUtils.getScreenWidth() - DensityUtils.dp2px(10) * 2);
        if (data.getImages() != null) {
            nineGrid.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Each image becomes an ImageInfo holding the thumbnail for the grid and the source
            // URL for the full preview.
            for (NewRequirementDetail.ImagesBean imagesBean :
                    data.getImages()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imagesBean.getThumb());
                info.setBigImageUrl(imagesBean.getSource());
                imageInfo.add(info);
            }
            NineGridViewClickAdapterV2 adapter = new NineGridViewClickAdapterV2(mActivity, imageInfo);
            nineGrid.setAdapter(adapter);
        } else if (data.getVideo() != null) {
            flVideo.setVisibility(View.VISIBLE);
            NewRequirementDetail.VideoBean videoBean = data.getVideo();
            ImageLoaderHelper.getInstance().load(mActivity, videoBean.getThumb(), ivThumb);

            // Tapping the thumbnail plays the video source fullscreen; onBack lets the player
            // leave fullscreen first.
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JCVideoPlayerStandard.startFullscreen(mActivity, JCVideoPlayerStandard.class,
                            data.getVideo().getSource(), "我是标题，你看不见我，哈哈哈");
                }
            });
        }
    }


    /**
     * The fulfillments are copied into a local list that both click listeners capture, so list
     * positions index this copy. A new adapter and layout manager are set on every load.
     */
    private void initFullRvData(NewRequirementDetail data) {
        final List<NewRequirementDetail.FulfillmentsBean> fulfillmentsBeans = new ArrayList<>();

        if (data.getFulfillments() != null && data.getFulfillments().size() > 0) {
            fulfillmentsBeans.addAll(data.getFulfillments());
        }
        //完全匹配适配器
        final FulfillmentsAdapter fAdapter = new FulfillmentsAdapter(R.layout.item_fulfillment_v2, fulfillmentsBeans);
        View childEmpty = LayoutInflater.from(mActivity).inflate(R.layout.child_empty, null);
        // Turns off the RecyclerView's own vertical scrolling.
        rvRecommend.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRecommend.setAdapter(fAdapter);
        // child_empty is shown in place of the list when there are no fulfillments.
        fAdapter.setEmptyView(childEmpty);
        fAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the product detail page for that fulfillment's related
                // product.
                NewRequirementDetail.FulfillmentsBean dto = fulfillmentsBeans.get(position);

                FragmentStackManager.getInstance(mActivity).startFragment(R.id.act_home,
                        ProductDetailFragment.Create(dto.getRelated_product().getId()));
            }
        });
        fAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Among child views, only rl_go_to_product_detail reacts; it does the same as
                // tapping the row.
                switch (view.getId()) {
                    case R.id.rl_go_to_product_detail:
                        NewRequirementDetail.FulfillmentsBean dto = fulfillmentsBeans.get(position);

                        FragmentStackManager.getInstance(mActivity).startFragment(R.id.act_home,
                                ProductDetailFragment.Create(dto.getRelated_product().getId()));
                        break;
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound right after the base class inflates the layout, and the Unbinder is kept
        // for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. It assumes onCreateView ran and set unbinder.
        unbinder.unbind();
    }

    /**
     * 设置App.change
     */
    public void setchange(boolean change) {
        App.change = change;
    }

}
