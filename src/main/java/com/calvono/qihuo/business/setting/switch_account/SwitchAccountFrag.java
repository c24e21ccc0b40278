/*
 * Lets the user switch between saved logins, add one, or delete saved records, shown in a
 * two-column grid. Accounts are loaded from the SPUtils string under USER_ACCOUNT_LIST_FLAG (JSON
 * objects joined by "&") into mAccounts, the same list the adapter displays, and written back by
 * resetAccounts. A placeholder Login with no api_key acts as the add entry and is kept only while
 * fewer than six accounts are present. Choosing it persists the list, sets App.change and opens
 * UserActivity; on return, onResume sees the flag, rebuilds the list and leaves the screen.
 */
package com.calvono.qihuo.business.setting.switch_account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.activity.UserActivity;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountFrag extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.iv_left_back)
    AppCompatImageView ivLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_account)
    RecyclerView rvAccount;
    @BindView(R.id.tv_clean_account)
    TextView tvCleanAccount;
    private TextView tvDialogTitle;


    AccountAdapter mAdapter;
    Dialog dialog;
    /**
     * Written on every child click and read by the dialog's OK button, so it must still point at
     * the tapped row when OK is pressed.
     */
    int deletePos;

    List<Login> mAccounts;
    private boolean isDeleteMode;


    public static SwitchAccountFrag getInstance() {
        return new SwitchAccountFrag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_switch_account;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        tvTitle.setText("切换账号");
        initAccountRv();
        initDialog();
    }

    /**
     * Built once per view. Cancel and taps on the ll_dialog area both just dismiss, while OK
     * deletes the row at deletePos.
     */
    private void initDialog() {
        CustomProgressDialog progressDialogBuilder = new CustomProgressDialog(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_switch_account, null);
        tvDialogTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.ll_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Removes by index, because deletePos is an int.
                mAccounts.remove(deletePos);

                // After deleting from a full list of six, which has no add entry, this restores
                // one, keeping the add entry present whenever there are fewer than six accounts.
                if (!existAddImg()) mAccounts.add(new Login("添加账号"));

                mAdapter.notifyDataSetChanged();
            }
        });

        dialog = progressDialogBuilder
                .contentView(dialogView)
                .theme(R.style.custom_progress_dialog_v2)
                .setContentViewHeight(DensityUtils.getScreenHeight()).setContentViewWidth(DensityUtils.getScreenWidth())
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .create();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Mode is chosen from the current label text, so these two strings must match what is set
        // in the branches and in the layout's initial text.
        tvCleanAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tvCleanAccount.getText().toString().trim();
                if (text.equals("清除登录账号")) {
                    mAdapter.setDeleteMode(true);
                    tvCleanAccount.setText("取消");
                } else {
                    mAdapter.setDeleteMode(false);
                    tvCleanAccount.setText("清除登录账号");
                }
            }
        });
    }

    private void initAccountRv() {
        mAccounts = new ArrayList<>();

        // Saved accounts are stored as JSON objects joined by "&"
        String stringAccountsFlag = SPUtils.getString("USER_ACCOUNT_LIST_FLAG");
        // String.split drops trailing empty strings, so the trailing "&" that resetAccounts writes
        // is harmless: "{a}&{b}&" yields ["{a}","{b}"].
        String trim = stringAccountsFlag.trim();
        String[] split = trim.split("&");

        for (String json : split) {
            Login login = JSON.parseObject(json, Login.class);
            // Segments that parse to null are skipped rather than added to the grid.
            if (login != null) mAccounts.add(login);
        }
        // With 6 saved accounts no add entry is appended; with 5 it becomes the sixth cell.
        if (mAccounts.size() < 6)
            mAccounts.add(new Login("添加账号"));


        rvAccount.setLayoutManager(new GridLayoutManager(mActivity, 2));

        mAdapter = new AccountAdapter(R.layout.item_account, mAccounts);
        rvAccount.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Login login = mAccounts.get(position);
                // Recorded before the id switch, because the dialog's OK handler reads it later.
                deletePos = position;
                switch (view.getId()) {
                    case R.id.iv_delete_account: {
                        dialog.show();
                        tvDialogTitle.setText("确定要删除" + login.getUsername() + "的登录记录吗？");
                        break;
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Login login = mAccounts.get(position);
                boolean deleteMode = mAdapter.isDeleteMode();

                // Taps on cells do nothing while in delete mode; only the delete icon reacts.
                if (!deleteMode) {
                    if (StringUtils.isEmpty(login.getApi_key())) {

                        // The list is saved first so UserActivity's return path reloads from
                        // stored data; App.change tells onResume to rebuild and leave.
                        App.change = true;
                        resetAccounts();

                        Intent intent = new Intent(mActivity, UserActivity.class);
                        startActivity(intent);

                    } else {
                        // Moving the chosen account to index 0 makes it the current one: position
                        // 0 gets the online label, loses its delete icon, and is first when
                        // resetAccounts saves the list.
                        mAccounts.remove(position);
                        mAccounts.add(0, login);

                        User.initLoginDatas(login);
                        back2();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(getClass().getSimpleName() + " onResume");
        if (App.change) {
            App.change = false;
            // Saved before initAccountRv replaces mAdapter, since the new adapter starts with
            // delete mode off.
            isDeleteMode = mAdapter.isDeleteMode();
            initAccountRv();
            mAdapter.setDeleteMode(isDeleteMode);

            // back2 is posted 10 ms later rather than called directly inside onResume.
            rvAccount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back2();
                }
            }, 10);
        }
    }


    /**
     * Reports whether the add placeholder, the only item with an empty api_key, is still in the
     * list.
     */
    private boolean existAddImg() {
        for (Login login : mAccounts) {
            if (StringUtils.isEmpty(login.getApi_key())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view that super.onCreateView inflated, so it must come after that
        // call.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Persists the current order and deletions while mAccounts is still intact, before views
        // are unbound.
        resetAccounts();
        unbinder.unbind();
    }

    private void resetAccounts() {
        // The key is cleared first, so the builder starts from the value returned for a missing
        // key instead of appending to the old list.
        SPUtils.remove("USER_ACCOUNT_LIST_FLAG");
        StringBuilder builder = new StringBuilder(SPUtils.getString("USER_ACCOUNT_LIST_FLAG"));
        for (Login login : mAccounts) {
            // The add placeholder is never stored; every saved account is followed by "&", which
            // the split in initAccountRv tolerates.
            if (!StringUtils.isEmpty(login.getApi_key())) {
                builder.append(JSON.toJSONString(login));
                builder.append("&");
            }
        }
        SPUtils.putString("USER_ACCOUNT_LIST_FLAG", builder.toString());
    }
}
