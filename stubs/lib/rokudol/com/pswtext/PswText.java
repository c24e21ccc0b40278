// Stand-in for PswText (rokudol.com.pswtext): called members only, written from the app's callers.
package rokudol.com.pswtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A row of boxes showing a code typed digit by digit; reports the code when every box is filled. */
public class PswText extends View {

    /** The app's SMS codes have four digits. */
    private static final int LENGTH = 4;

    private final StringBuilder mCode = new StringBuilder();
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack mInputCallBack;

    public PswText(Context context) {
        this(context, null);
    }

    public PswText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PswText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(dp(1));
        mBoxPaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /** Appends a digit; ignored once every box is filled. */
    public void add(int digit) {
        if (mCode.length() >= LENGTH) {
            return;
        }
        mCode.append(digit);
        invalidate();
        if (mCode.length() == LENGTH && mInputCallBack != null) {
            mInputCallBack.onInputFinish(mCode.toString());
        }
    }

    /** Removes the last digit. */
    public void remove() {
        if (mCode.length() > 0) {
            mCode.deleteCharAt(mCode.length() - 1);
            invalidate();
        }
    }

    public void clearPsw() {
        mCode.setLength(0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(56) * LENGTH, widthMeasureSpec);
        int height = resolveSize((int) dp(56), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = dp(8);
        float box = Math.min(getHeight() - mBoxPaint.getStrokeWidth(), (getWidth() - gap * (LENGTH - 1)) / LENGTH);
        float left = (getWidth() - box * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - box) / 2;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (box + gap);
            canvas.drawRect(x, top, x + box, top + box, mBoxPaint);
            if (i < mCode.length()) {
                canvas.drawText(String.valueOf(mCode.charAt(i)), x + box / 2,
                        top + box / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
