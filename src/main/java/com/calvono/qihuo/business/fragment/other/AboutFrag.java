package com.calvono.qihuo.business.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmeren.base.controllers.BaseFragment;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.AppUtils;

import java.util.Calendar;

public class AboutFrag extends BaseFragment {

    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, which nulls the
     * three view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_app_name_and_version)
    TextView mTvAppNameAndVersion;
    @BindView(R.id.tv_company)
    TextView tvCompany;

    public static AboutFrag getInstance() {
        AboutFrag aboutFrag = new AboutFrag();
        Bundle bundle = new Bundle();
        // The bundle stays empty; nothing in this fragment reads its arguments.
        aboutFrag.setArguments(bundle);
        return aboutFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_about;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mTvTitle.setText("关于我们");
        mTvAppNameAndVersion.setText(AppUtils.getAppName(mActivity) + " | 版本号 " + AppUtils.getAppVersionName(mActivity));
        // The year is read from Calendar when the screen is filled, so it follows the device date
        // rather than a fixed value.
        tvCompany.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + " 示范软件工作室");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super returns, because the lookups need the inflated view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
