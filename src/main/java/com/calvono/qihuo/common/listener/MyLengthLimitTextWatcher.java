/*
 * TextWatcher that rewrites a numeric field after every change. It adds a zero before a leading
 * dot, drops extra leading zeros, and trims digits beyond the integer and decimal limits.
 */
package com.calvono.qihuo.common.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 自定义的长度限制文本观察器
 * 限制小数点前后的位数，并处理开头的0和小数点
 */
public class MyLengthLimitTextWatcher implements TextWatcher {

    private int beforeDot;  //小数点前面的位数
    private int afterDot;   //小数点后面的位数

    /**
     * Passing -1 for either limit turns that limit off.
     */
    public MyLengthLimitTextWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot =afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each judge pass makes at most one insert or delete, and that edit fires afterTextChanged
        // again, so the field is corrected one character per pass until no rule applies.
        judge(editable);
    }


    /**
     * 判断editable
     *
     * @param editable
     */
    private void judge(Editable editable) {
        String content = editable.toString();
        int dotPos = content.indexOf(".");
        // Example: ".5" becomes "0.5".
        if (dotPos == 0) {
            //以小数点开头时在前面补0
            editable.insert(0, "0");
            return;
        } else if (content.equals("00")) {
            //00的情况
            editable.delete(1, 2);
            return;
        } else if (content.startsWith("0")) {
            //只允许第一位是0的情况
            if (content.length() > 1) {
                // Example: "012" loses its first zero and becomes "12", while "0.5" (dot at index
                // 1) falls through to the limit checks.
                if (dotPos == -1 || dotPos > 1) {
                    //去掉开头多余的0，0.* 的情况继续往下判断
                    editable.delete(0, 1);
                    return;
                }
            }
        }
        //以上的if else语句只允许第一位存在0个或1个0
        if (dotPos < 0 && beforeDot == -1) {
            //如果没有小数点，且不限制整数位数，直接return
            return;
        } else if (dotPos < 0 && beforeDot != -1) {
            //如果没有小数点，超过限制位数的情况
            if (content.length() > beforeDot) {
                editable.delete(beforeDot, beforeDot + 1);
            }
            return;
        }
        // Example with beforeDot 3: "1234.5" has its dot at index 4, so the digit at index 3 is
        // removed, giving "123.5". Example with afterDot 2: "1.234" has three decimals and loses
        // the character at dot+3, giving "1.23".
        if (beforeDot != -1 && dotPos > beforeDot) {
            editable.delete(beforeDot, beforeDot + 1);
            return;
        }
        //以上的if else语句只判断了整数部分的位数
        if (((content.length() - dotPos - 1) > afterDot) && afterDot != -1) {
            //如果小数点后面的位数长度超出限制
            editable.delete(dotPos + afterDot + 1, dotPos + afterDot + 2);
        }
    }

}
