package com.calvono.qihuo.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telmeren.controllers.HomeActivity;

/**
 * The IM notification entrance: a tap on an IM message notification opens the messages tab of the home screen.
 */
public class TransFerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeActivity.class);
        // 2 selects the messages tab named in the class doc.
        intent.putExtra(HomeActivity.TAB_FLAG, 2);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity through onNewIntent instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishes at once, so back never returns to this empty screen.
        finish();
    }
}
