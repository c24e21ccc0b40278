/*
 * Lets the user pick a short-description template from two lists and passes the chosen content
 * back to the calling fragment. The first list holds system templates, fetched once. The second
 * holds the user's own templates. initDatasAfterViews sets the title and builds both
 * RecyclerViews. Each list is backed by a list field that network callbacks clear and refill in
 * place before notifying the adapter. Tapping a row in either list sends that row's content back
 * under ITEM_CONTENT_FLAG and leaves. Own templates can also be edited or deleted per row, and the
 * own list is reloaded whenever the fragment is shown again.
 */
package com.calvono.qihuo.business.release_product;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.release_product.adpter.OwnShortDescAdapter;
import com.calvono.qihuo.business.release_product.adpter.SysShortDescAdapter;
import com.calvono.qihuo.business.release_product.api.ShortDescApi;
import com.calvono.qihuo.business.release_product.dto.ShortDesc;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortDescListFrag extends BaseFragment {
    /**
     * Bundle key under which the selected template's content string is handed to sendBack.
     */
    public static final String ITEM_CONTENT_FLAG = "item_content_flag";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_sys_short_desc)
    RecyclerView rvSysShortDesc;
    @BindView(R.id.rv_own_short_desc)
    RecyclerView rvOwnShortDesc;
    @BindView(R.id.tv_add_temple)
    TextView tvAddTemple;

    /**
     * Backing list shared with mSysShortDescAdapter. It is cleared and refilled rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<ShortDesc> mSysShortDescs;
    private SysShortDescAdapter mSysShortDescAdapter;
    /**
     * Backing list shared with mOwnShortDescAdapter. Click positions index straight into it, and
     * deletes remove from it.
     */
    private List<ShortDesc> mOwnShortDescs;
    private OwnShortDescAdapter mOwnShortDescAdapter;
    /**
     * Page number sent with every own-template request. Nothing in this class changes it, so each
     * load asks for page 1.
     */
    private int ownPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.app_short_desc_frag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, so changes made while it was hidden
        // show up. The load replaces the list rather than appending to it.
        if (!hidden){
            loadOwnShortDesc(false);
        }
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments is non-null on a fresh instance.
     */
    public static ShortDescListFrag getInstance() {
        ShortDescListFrag fragment = new ShortDescListFrag();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The bound view fields are dereferenced directly here, so they must already be bound when
        // this runs.
        tvTitle.setText("选择模板");
        initSysRv();
        initOwnRv();
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        tvAddTemple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置短描述
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,ShortDescListFrag.this,EditShortDescFrag.getInstance(false,null));
            }
        });

    }

    /**
     * Builds the system list and starts its only request. Unlike the own list, it is not reloaded
     * when the fragment is shown again.
     */
    private void initSysRv() {
        mSysShortDescs = new ArrayList<>();
        mSysShortDescAdapter = new SysShortDescAdapter(R.layout.app_short_desc_frag_sys_rv_item, mSysShortDescs);
        rvSysShortDesc.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSysShortDesc.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvSysShortDesc.setAdapter(mSysShortDescAdapter);

        mSysShortDescAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // true selects mSysShortDescs as the list the position indexes into.
                returnToEditProductFrag(true, position);
            }
        });
        // Requests the system templates with arguments 1 and 4. On a success code the list is
        // replaced wholesale; on a failure code it stays as it was, which is empty on first load.
        RetrofitFactory.getTestService(ShortDescApi.class)
                .getShotDesces(1, 4)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<ShortDesc>>() {
                    @Override
                    public void onHandleResponse(int code, List<ShortDesc> shortDesces) {
                        if (StatusUtils.isSuccess(code)) {
                            mSysShortDescs.clear();
                            mSysShortDescs.addAll(shortDesces);
                            mSysShortDescAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    /**
     * Picks the source list by isSys and fetches the row at the adapter position; an out-of-range
     * position would throw from get. A non-null item's content goes out through sendBack first,
     * and only then does back leave this screen.
     */
    private void returnToEditProductFrag(boolean isSys, int position) {
        ShortDesc shortDesc;
        if (isSys) {
            shortDesc = mSysShortDescs.get(position);
        } else {
            shortDesc = mOwnShortDescs.get(position);
        }
        if (shortDesc != null) {
            Bundle bundle = new Bundle();
            bundle.putString(ITEM_CONTENT_FLAG, shortDesc.getContent());
            sendBack(bundle);
            back();
        }
    }


    /**
     * Loads the first page right away, then registers two handlers. Child clicks handle the edit
     * and delete buttons that OwnShortDescAdapter registers as click targets. Row clicks handle
     * selection.
     */
    private void initOwnRv() {

        mOwnShortDescs = new ArrayList<>();
        mOwnShortDescAdapter = new OwnShortDescAdapter(R.layout.app_short_desc_frag_own_rv_item, mOwnShortDescs);
        rvOwnShortDesc.setLayoutManager(new LinearLayoutManager(mActivity));

        rvOwnShortDesc.setAdapter(mOwnShortDescAdapter);
        loadOwnShortDesc(false);
        mOwnShortDescAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mOwnShortDescs because the adapter was built on
                // that same list.
                final ShortDesc shortDesc = mOwnShortDescs.get(position);
                if (shortDesc != null) {
                    switch (view.getId()) {
                        case R.id.tv_edit:
                            //editShortDesc
                            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.act_home,ShortDescListFrag.this,EditShortDescFrag.getInstance(true, shortDesc));

                            break;
                        case R.id.tv_delete:
                            //delete
                            showDialog(shortDesc);
                            break;
                    }
                }
            }
        });

        mOwnShortDescAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                returnToEditProductFrag(false, position);
            }
        });
    }

    /**
     * Shows a delete confirmation sized 275 by 106 dp, converted to pixels with the screen
     * density. The int cast truncates: at density 2.0 it gives 550 by 212, and at density 1.5 it
     * gives 412 by 159.
     */
    private void showDialog(final ShortDesc shortDesc) {
        final Dialog dialog = new Dialog(mActivity, R.style.mdialogTheme);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.app_short_desc_frag_delete_dialog, null);
        Resources resources = mActivity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = (int) (275 * density);
        int height = (int) (106 * density);
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(width, height));
        // Back or a tap outside the dialog dismisses it without deleting.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete with the current API key, user id and template id. The toast
                // reports success or failure from the response code. Only a success code drops the
                // item from the list and refreshes the adapter. The dialog is cancelled when the
                // request starts as well as in the success callback.
                RetrofitFactory.getTestService(ShortDescApi.class)
                        .deleteShotDesc(App.getOwnApiKey(), App.getCurrentUserId(), shortDesc.getId())
                        .compose(RxSchedulers.compose(ShortDescListFrag.this))
                        .subscribe(new BaseObserver<Void>() {
                            @Override
                            public void onHandleResponse(int code, Void aVoid) {
                                Logger.e("code:" + code);
                                ToastUtils.toastCenter(StatusUtils.isSuccess(code) ? "删除成功" : "删除失败");
                                if (StatusUtils.isSuccess(code)) {
                                    dialog.cancel();
                                    // List.remove(Object) removes the first element equal to this
                                    // template, not an element at an index.
                                    mOwnShortDescs.remove(shortDesc);
                                    mOwnShortDescAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                dialog.cancel();
            }
        });

    }

    /**
     * Requests page ownPage with page size 10 for the current user. On a success code it clears
     * the own list and fills it with the result, so each load shows exactly the returned page.
     */
    private void loadOwnShortDesc(final boolean isLoadMore) {
        RetrofitFactory.getTestService(ShortDescApi.class)
                .getOwnShotDesces(App.getOwnApiKey(), App.getCurrentUserId(), ownPage, 10)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<List<ShortDesc>>() {
                    @Override
                    public void onHandleResponse(int code, List<ShortDesc> shortDesces) {
                        if (StatusUtils.isSuccess(code)) {
                            mOwnShortDescs.clear();
                            mOwnShortDescs.addAll(shortDesces);
                            mOwnShortDescAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
