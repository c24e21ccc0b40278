/*
 * Shows one server article as HTML under a title, both supplied by title() and article(), which
 * subclasses override to reuse this screen. initDatasAfterViews sets the title and the back
 * button, then enqueues the article call. tv_content is filled only on a success status with
 * non-null content.
 */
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
 * The user agreement and privacy policy, read from the server's privacy_policy article; the other article
 * screens (announcement, credit explanation) are this screen with their own title and article.
 */
public class ProtocolAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_protocol;
    }

    @Override
    public void initDatasAfterViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Call<Protocol> article = article(RetrofitHelper.getSingleton().getNoUpload().create(ArticleService.class));
        // A null call from a subclass means there is nothing to load, and the screen keeps only
        // its title.
        if (article == null) return;
        article.enqueue(new Callback<Protocol>() {
            @Override
            public void onResponse(Call<Protocol> call, Response<Protocol> response) {
                // A non-success status or missing content leaves the text blank and shows no
                // message.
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

    protected String title() {
        return "用户协议";
    }

    /**
     * Default request for the user agreement; a subclass returns its own call, or null to load
     * nothing.
     */
    protected Call<Protocol> article(ArticleService service) {
        return service.getProtocol();
    }
}
