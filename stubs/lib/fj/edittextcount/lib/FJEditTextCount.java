// Stand-in for FJEditTextCount (fj.edittextcount.lib): called members only, written from the app's callers.
package fj.edittextcount.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A multi-line text box with a "typed/maximum" counter below it. */
public class FJEditTextCount extends RelativeLayout {

    /**
     * The limit is fixed at 100 in this stub. Layout attributes are passed on to RelativeLayout,
     * but none of the library's own settings, such as its maximum length or hint, are read.
     */
    private static final int MAX_LENGTH = 100;

    private final EditText mEditText;
    private final TextView mCount;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FJEditTextCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mEditText = new EditText(context);
        mEditText.setId(generateViewId());
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(5);
        mEditText.setBackground(null);
        mEditText.setPadding(padding, padding, padding, padding);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCount = new TextView(context);
        mCount.setTextColor(Color.GRAY);
        mCount.setPadding(padding, 0, padding, padding);
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.addRule(BELOW, mEditText.getId());
        countParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mCount, countParams);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        updateCount();
    }

    private void updateCount() {
        mCount.setText(mEditText.length() + "/" + MAX_LENGTH);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.length());
    }
}
