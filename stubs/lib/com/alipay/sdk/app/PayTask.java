// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk): nothing is paid; answers "cancelled by the user" (6001) unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }

    /** For tests only: the result string the following pay calls return; null restores the cancelled answer. */
    public static void setAnswerForTest(String result) {
        answer = result == null ? CANCELLED : result;
    }
}
