/*
 * One clickable hot-search tag; a tap starts a search for the tag's own text.
 */
package com.telmeren.views.market.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.model.SearchHistory;
import com.calvono.qihuo.R;

public class ItemHomeSearchHot extends BaseFramelayout implements View.OnClickListener {

    public ItemHomeSearchHot(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHot(String tag) {
        // The label carries both the text and the click listener, so only taps on tv_tag trigger a
        // search.
        helper.setText(R.id.tv_tag, tag).setOnClickListener(R.id.tv_tag, this);
    }

    @Override
    public void onClick(View v) {
        // The tag is read back from the label and trimmed rather than kept in a field.
        SearchHistory.Search(helper.getTrim(R.id.tv_tag));
    }

}
