/*
 * Previews one picture passed in by the caller and hands the caller's position extra back on
 * confirm. The result defaults to cancelled with an empty intent, and only the confirm button
 * replaces it with RESULT_OK carrying the same position.
 */
package com.calvono.qihuo.business.release_product;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvono.qihuo.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.controllers.BaseActivity;

/**
 * Shows a picture of a product being released; "设为封面" returns its position (pos_flag) as the cover.
 * Back returns no position, so the current cover stays.
 */
public class ChooseDefaultImageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_choose_default_image;
    }

    @Override
    public void initDatasAfterViews() {
        // Set before any button is wired, so every exit other than confirm (the title back button
        // or the system back key) reports RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        ((TextView) findViewById(R.id.tv_title)).setText("选择封面");
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LocalMedia media = getIntent().getParcelableExtra("localmedia_flag");
        // Without the media extra, the image view is left empty.
        if (media != null) {
            Glide.with(this).load(media.getPath()).into((ImageView) findViewById(R.id.iv_image));
        }
        // The value is -1 when the caller sends no position, and it is returned unchanged: 3 in
        // gives 3 out.
        final int pos = getIntent().getIntExtra("pos_flag", -1);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("pos_flag", pos));
                finish();
            }
        });
    }
}
