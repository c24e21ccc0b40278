// Stand-in for the UnionPay payment SDK's pay screen (com.unionpay): pays nothing and finishes with UPPayAssistEx.resultData().
package com.unionpay;

import android.app.Activity;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, UPPayAssistEx.resultData());
        finish();
    }
}
