/*
 * Reuses the article screen for the credit explanation; it overrides only the title and the
 * request, getCreditExplain, which takes no parameters.
 */
package com.calvono.qihuo.business.activity;

import com.calvono.qihuo.business.service.article.ArticleService;
import com.calvono.qihuo.dto.article.Protocol;

import retrofit2.Call;

/**
 * The credit points explanation, read from the server's article.
 */
public class CreditExplainAct extends ProtocolAct {

    @Override
    protected String title() {
        return "积分说明";
    }

    @Override
    protected Call<Protocol> article(ArticleService service) {
        return service.getCreditExplain();
    }
}
