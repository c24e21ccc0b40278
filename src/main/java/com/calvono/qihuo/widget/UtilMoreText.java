/*
 * Folds a long string in a TextView. It shows the first mPartCharNum characters, "...", and a
 * clickable "全文" link; clicking that shows the full text with a "收起" link that folds it again.
 * Each click rebuilds the whole text with a new ClickableSpan, and the span's captured flag
 * decides which way the next click goes. Nothing is shown until setPartCharNum is called.
 */
package com.calvono.qihuo.widget;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 长文字折叠：显示前 N 个字加“...全文”，点击展开，展开后可“收起”
 */
public class UtilMoreText {

    private final TextView mTextView;
    private final String mText;
    private int mSpanColor = Color.BLUE;
    private int mPartCharNum;

    public UtilMoreText(TextView textView, String text) {
        mTextView = textView;
        // A null text is stored as an empty string, so the length checks never see null.
        mText = text == null ? "" : text;
    }

    public void setSpanTextColor(int color) {
        mSpanColor = color;
    }

    /**
     * 设定折叠时显示的字数并显示
     */
    public void setPartCharNum(int num) {
        mPartCharNum = num;
        // A ClickableSpan only gets clicks when the TextView has a link movement method.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        showPart();
    }

    private void showPart() {
        // Text no longer than the limit is shown whole, with no link. For example, with limit 4,
        // "abcdefg" becomes "abcd...全文".
        if (mText.length() <= mPartCharNum) {
            mTextView.setText(mText);
            return;
        }
        show(mText.substring(0, mPartCharNum) + "...", "全文", true);
    }

    private void show(String body, String action, final boolean expand) {
        SpannableStringBuilder builder = new SpannableStringBuilder(body);
        // The span covers only the appended action word, from the end of the body to the end of
        // the builder.
        int start = builder.length();
        builder.append(action);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // expand is true on the folded view, so its link shows the full text; on the full
                // view it is false, and the link folds the text back.
                if (expand) {
                    show(mText, "收起", false);
                } else {
                    showPart();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(mSpanColor);
                // The link takes the chosen colour, and its underline is turned off.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(builder);
    }
}
