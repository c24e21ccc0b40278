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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The credit points explanation, read from the server's article.
 */
public class CreditExplainAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_protocol;
    }

    @Override
    public void initDatasAfterViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("积分说明");
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RetrofitHelper.getSingleton().getNoUpload().create(ArticleService.class).getCreditExplain()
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
