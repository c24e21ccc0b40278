/*
 * A search bar that switches between an editable input mode and a read-only result mode. The
 * switch is driven by the "CheckEdit" and "CheckSearch" events from SearchHistory, not by its own
 * clicks. Taps and the keyboard's search key only call into SearchHistory. The visible change
 * happens when the matching event comes back to whenEdit or whenSearch. Both receivers are
 * registered while the view is attached and removed on detach, and the bar starts in input mode
 * once inflated.
 */
package com.telmeren.views.market.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.model.SearchHistory;
import com.telmeren.utils.KeyboardUtils;
import com.calvono.qihuo.R;

public class CellHomeSearchEditArea extends BaseFramelayout {
    public CellHomeSearchEditArea(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When check is true the bar enters result mode: the result row shows, the input row hides,
     * and et_search loses focusability, cursor and focus. When false, each of these is reversed.
     * Focusability is set before requestFocus because a view that cannot take focus refuses the
     * request.
     */
    private void setStatus(boolean check) {
        helper.setVisible(R.id.ll_search_top_status_result, check)
                .setVisible(R.id.ll_search_top_status_edit, !check)
                .setFocusable(R.id.et_search, !check)
                .setCursorVisible(R.id.et_search, !check)
                .setFocusableInTouchMode(R.id.et_search, !check);
        if (check) {
            helper.clearFocus(R.id.et_search);
        } else {
            helper.requestFocus(R.id.et_search);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setStatus(false);
        // The cancel text and the back icon share the same onBack handler.
        helper.setOnClickListener(R.id.tv_search_text, onEdit)
                .setOnClickListener(R.id.tv_cancel, onBack)
                .setOnClickListener(R.id.iv_back, onBack)
                .addTextChangedListener(R.id.et_search, new EditTextWatcher())
                .setOnEditorActionListener(R.id.et_search, new EditorActionListener());
    }

    private View.OnClickListener onEdit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The status does not change here; input mode returns only when a CheckEdit event
            // reaches whenEdit.
            SearchHistory.Edit();
        }
    };

    private View.OnClickListener onBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getContext()).KeyDownBack();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both receivers keeps events raised after detach from touching this view or its
        // helper.
        SearchHistory.Off("CheckSearch", whenSearch);
        SearchHistory.Off("CheckEdit", whenEdit);
    }

    private EventReceiver whenEdit = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            setStatus(false);
        }
    };
    private EventReceiver whenSearch = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption options) {
            // The searched text fills both the result label and the input field, so returning to
            // input mode shows the last query. Setting et_search also runs EditTextWatcher.
            helper.setText(R.id.tv_search_text, options.string())
                    .setText(R.id.et_search, options.string());
            setStatus(true);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        SearchHistory.On("CheckEdit", whenEdit);
        SearchHistory.On("CheckSearch", whenSearch);
        super.onAttachedToWindow();
    }

    private class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * This runs for typed text and for text set by whenSearch alike.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入框为空时隐藏输入提示
            helper.setGone(R.id.ll_tip_input_search, s.length() == 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * 键盘上搜索按钮点击时
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trimmed input is passed on with no emptiness check here.
                SearchHistory.Search(helper.getTrim(R.id.et_search));
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(getActivity());
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    }
}
