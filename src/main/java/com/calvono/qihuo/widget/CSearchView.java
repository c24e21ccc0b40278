package com.calvono.qihuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索栏（搜索图标、输入框、清除、取消）与下方的搜索历史（点击条目搜索，长按删除，垃圾桶清空）。
 * 子视图在代码中建立，由 CSearchView_ViewBinding 绑定。
 */
public class CSearchView extends LinearLayout {

    /**
     * These fields are not assigned in this class. CSearchView_ViewBinding must set them before
     * initListeners uses them.
     */
    ImageView mIvSearch;
    EditText mEtSearch;
    ImageView mIvClear;
    TextView mTvCancel;
    ImageView mIvRubbish;
    RelativeLayout mLlContainer;
    SwipeMenuListView mListView;

    /**
     * The adapter is backed by this list, so every change here must be followed by
     * notifyDataSetChanged. Entries are kept newest first.
     */
    private final List<String> mHistories = new ArrayList<>();
    private ArrayAdapter<String> mHistoryAdapter;
    private OnSearchViewListener mListener;

    public CSearchView(Context context) {
        this(context, null);
    }

    public CSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Views must exist before the binding runs, and the listeners need the bound fields, so
        // these three steps keep this order.
        buildViews(context);
        new CSearchView_ViewBinding(this);
        initListeners();
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 6dp at density 1.75 is 10.5, which
        // gives 11 rather than 10.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildViews(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(10), dp(6), dp(10), dp(6));

        ImageView search = new ImageView(context);
        // The binding and onViewClicked match on the ids set here.
        search.setId(R.id.iv_search);
        search.setImageResource(android.R.drawable.ic_menu_search);
        bar.addView(search, new LayoutParams(dp(24), dp(24)));

        EditText et = new EditText(context);
        et.setId(R.id.et_search_);
        et.setSingleLine(true);
        et.setHint("搜索");
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(et, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView clear = new ImageView(context);
        clear.setId(R.id.iv_clear);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The text watcher shows it once the input is non-empty.
        clear.setVisibility(GONE);
        bar.addView(clear, new LayoutParams(dp(24), dp(24)));

        TextView cancel = new TextView(context);
        cancel.setId(R.id.tv_cancel);
        cancel.setText("取消");
        cancel.setPadding(dp(10), 0, 0, 0);
        bar.addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout container = new RelativeLayout(context);
        container.setId(R.id.ll_container);
        container.setBackgroundColor(Color.WHITE);
        // Stays hidden until showHistory receives a non-empty list.
        container.setVisibility(GONE);

        TextView title = new TextView(context);
        // Needs an id so the list can be laid out BELOW it.
        title.setId(View.generateViewId());
        title.setText("搜索历史");
        title.setPadding(dp(10), dp(8), dp(10), dp(8));
        container.addView(title, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView rubbish = new ImageView(context);
        rubbish.setId(R.id.iv_rubbish);
        rubbish.setImageResource(android.R.drawable.ic_menu_delete);
        RelativeLayout.LayoutParams rubbishLp = new RelativeLayout.LayoutParams(dp(24), dp(24));
        rubbishLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rubbishLp.setMargins(0, dp(6), dp(10), 0);
        container.addView(rubbish, rubbishLp);

        SwipeMenuListView list = new SwipeMenuListView(context);
        list.setId(R.id.list_view);
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listLp.addRule(RelativeLayout.BELOW, title.getId());
        container.addView(list, listLp);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initListeners() {
        mHistoryAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mHistories);
        mListView.setAdapter(mHistoryAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyWord = mHistories.get(position);
                mEtSearch.setText(keyWord);
                // Puts the cursor at the end of the filled-in keyword.
                mEtSearch.setSelection(keyWord.length());
                search();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is told before removal because historyIndex reads the current size.
                // Removing first would shift the result by one.
                if (mListener != null) mListener.onItemDel(historyIndex(position));
                mHistories.remove(position);
                mHistoryAdapter.notifyDataSetChanged();
                return true;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon in step with the text, including after a programmatic
                // setText("").
                mIvClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) mListener.afterTextChanged(s);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the IME search action and a hardware Enter key. The event is null
                // for IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes that happen before a listener is set are dropped.
                if (mListener == null) return;
                if (hasFocus) {
                    mListener.hasFocus();
                } else {
                    mListener.loseFocus();
                }
            }
        });
    }

    /** 历史按最新在前显示；回调给出的是保存顺序中的位置 */
    private int historyIndex(int position) {
        // Example: three saved entries are shown newest first. Display position 0 maps to saved
        // index 2, and position 2 maps to 0.
        return mHistories.size() - 1 - position;
    }

    private void search() {
        hideView();
        // The keyword is trimmed, so empty or all-space input reaches the listener as "".
        if (mListener != null) mListener.onSearch(mEtSearch.getText().toString().trim());
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_clear) {
            // Clearing the text also fires afterTextChanged and hides the clear icon through the
            // watcher.
            mEtSearch.setText("");
        } else if (id == R.id.tv_cancel) {
            mEtSearch.setText("");
            if (mListener != null) mListener.cancel();
        } else if (id == R.id.iv_rubbish) {
            // The local list is cleared before the listener hears clean, so the view is already
            // empty when it runs.
            mHistories.clear();
            mHistoryAdapter.notifyDataSetChanged();
            if (mListener != null) mListener.clean();
            hideView();
        } else if (id == R.id.ll_container) {
            hideView();
        }
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        mListener = listener;
    }

    /**
     * 显示搜索历史（最新的在前）
     */
    public void showHistory(List<String> histories) {
        // A null list is treated as empty. The input is reversed so its last element shows first.
        mHistories.clear();
        if (histories != null) {
            for (int i = histories.size() - 1; i >= 0; i--) mHistories.add(histories.get(i));
        }
        mHistoryAdapter.notifyDataSetChanged();
        mLlContainer.setVisibility(mHistories.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * 收起历史和输入法
     */
    public void hideView() {
        mLlContainer.setVisibility(GONE);
        // If the input had focus, this triggers loseFocus on the listener.
        mEtSearch.clearFocus();
        KeyboardUtils.hideSoftInput(getContext(), mEtSearch);
    }

    public interface OnSearchViewListener {
        void afterTextChanged(Editable s);

        void onSearch(String keyWord);

        void cancel();

        void clean();

        void onItemDel(int position);

        void loseFocus();

        void hasFocus();
    }
}
