/*
 * Shows one announcement on the shared article screen, under the title 公告, loaded by the id passed
 * in the ANNOUNCEMENT extra.
 */
package com.calvono.qihuo.business.activity;

import com.calvono.qihuo.business.service.article.ArticleService;
import com.calvono.qihuo.dto.article.Protocol;

import java.io.Serializable;

import retrofit2.Call;

/**
 * One announcement from the home marquee; the extra ANNOUNCEMENT holds its id.
 */
public class AnnouncementsAct extends ProtocolAct {
    public static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    @Override
    protected String title() {
        return "公告";
    }

    @Override
    protected Call<Protocol> article(ArticleService service) {
        Serializable id = getIntent().getSerializableExtra(ANNOUNCEMENT);
        // A missing or non-Integer extra returns null, and ProtocolAct then sends no request and
        // leaves the content empty.
        return id instanceof Integer ? service.getAnnouncement((Integer) id) : null;
    }
}
