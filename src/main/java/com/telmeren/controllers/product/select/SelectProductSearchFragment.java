/*
 * Keyword screen pushed by SelectProductFragment: the action label reads cancel while the trimmed
 * input fits O.iE and search otherwise, but both labels run one handler that stores the trimmed
 * text through ProductSelect.SetKeyword and pops this fragment.
 */
package com.telmeren.controllers.product.select;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.model.ProductSelect;
import com.telmeren.utils.O;
import com.calvono.qihuo.R;

public class SelectProductSearchFragment extends BaseFragment {
    private final View.OnClickListener searchOrCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs on cancel too, so tapping it with an empty field still sends the trimmed empty
            // keyword before going back.
            ProductSelect.SetKeyword(helper.getTrim(R.id.search_key));
            FragmentStackManager.getInstance(getActivity()).KeyDownBack();
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputed on every edit from the trimmed text, so input of spaces only is judged
            // the same as empty text.
            helper.setText(R.id.tv_handle, O.iE(s.toString().trim()) ? "取消" : "搜索");
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    public static SelectProductSearchFragment Create() {
        SelectProductSearchFragment fragment = new SelectProductSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        helper
                .setOnClickListener(R.id.tv_handle, searchOrCancel)
                .addTextChangedListener(R.id.search_key, textWatcher)
        ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_select_product_search;
    }
}
