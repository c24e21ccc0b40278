// Stand-in for the UnionPay payment SDK (com.unionpay): nothing is paid; the result screen answers "cancel" unless a test set another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** Request code the result comes back with in the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;
    private static volatile String answer = "cancel";

    /** Opens the pay screen for result; it returns "pay_result" at once. */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, UPPayResultActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** For tests only: the "pay_result" the following payments return ("fail", "cancel"...); null restores "cancel". */
    public static void setAnswerForTest(String payResult) {
        answer = payResult == null ? "cancel" : payResult;
    }

    /** The result data the pay screen hands back. */
    public static Intent resultData() {
        return new Intent().putExtra("pay_result", answer);
    }
}
