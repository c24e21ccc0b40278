package com.calvono.qihuo.business.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.article.ArticleService;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.article.Protocol;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.telmeren.base.controllers.BaseActivity;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One announcement from the home marquee; the extra ANNOUNCEMENT holds its id.
 */
public class AnnouncementsAct extends BaseActivity {
    public static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    @Override
    public int getLayoutId() {
        return R.layout.act_protocol;
    }

    @Override
    public void initDatasAfterViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("公告");
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Serializable id = getIntent().getSerializableExtra(ANNOUNCEMENT);
        if (!(id instanceof Integer)) {
            return;
        }
        RetrofitHelper.getSingleton().getNoUpload().create(ArticleService.class).getAnnouncement((Integer) id)
                .enqueue(new Callback<Protocol>() {
                    @Override
                    public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                        if (StatusUtils.isSuccess(response.code()) && response.body() != null
                                && response.body().getContent() != null) {
                            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(response.body().getContent()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Protocol> call, Throwable t) {
                        RetrofitHelper.handFail(call, t);
                    }
                });
    }
}
