/*
 * Lets the user arrange product images and forward them to a chat app. The top grid list
 * mAdapterImage starts from SharedUtil's temporary image paths. Taps move images between it and
 * the bottom strip mAdapterData, long-press drags reorder it, and picker results arrive in
 * onActivityResult. Tapping the resale text copies finalDesc. Confirming the tip dialog posts a
 * resell record, then on a pool thread draws a QR code, text and caption onto the first image,
 * saves it over that file and shares it from the UI thread. sharedbitmap and sharedPaths let a
 * repeat share skip the rebuild.
 */
package com.calvono.qihuo.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvivel.thread.GeekThreadPools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.telmeren.dialog.common.TipDialog;
import com.telmeren.dialog.product_detail.SharedInfoDialog;
import com.telmeren.helper.ProductHelper;
import com.telmeren.utils.BitmapUtil;
import com.telmeren.utils.L;
import com.telmeren.utils.O;
import com.telmeren.utils.SharedUtil;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.adapter.ForwardImageAdapter;
import com.calvono.qihuo.business.adapter.OneKeyForwardAdapter;
import com.calvono.qihuo.business.service.resell.ReSellService;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.ClipboardUtils;
import com.calvono.qihuo.common.utils.GlideCacheUtil;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.common.utils.ZXingUtils;
import com.calvono.qihuo.dto.product.ProductForwardBean;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OneKeyForwardActivity extends AppCompatActivity {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and cleared again by
     * unbinder.unbind in onDestroy.
     */
    @BindView(R.id.picture_recycler_view)
    RecyclerView mPictureRecyclerView;
    @BindView(R.id.iv_left_back_1)
    AppCompatImageView ivLeftBack1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_one_key_forward)
    FrameLayout mActivityOneKeyForward;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_resale)
    TextView tvResale;

    /**
     * Built in initAction. It must exist before initTopRv wraps it in mItemTouchHelper, otherwise
     * the helper would receive null.
     */
    private ItemTouchHelper.Callback mItemTouchCallBack;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Last picker result. savePicture persists its paths on every onStop.
     */
    private List<LocalMedia> selectList;
    /**
     * Product read from the launching intent. When the extra is absent, finalDesc, mDescStr and
     * mNewPriceStr stay null.
     */
    private ProductForwardBean mProductImage;
    /**
     * Images removed from the grid and shown in the bottom strip. The most recent removal goes to
     * index 0.
     */
    private List<String> mAdapterData;
    private List<String> mPictureList;
    /**
     * Image paths shown in the top grid and shared. Index 0 is the image that receives the QR
     * poster. The list may hold one empty-string entry, which onMove refuses to drag and which
     * counts as one of the nine slots.
     */
    private List<String> mAdapterImage;
    private ForwardImageAdapter mForwardImageAdapter;
    private OneKeyForwardAdapter mAdapter;
    private int picSize;
    private ArrayList<Uri> localImageUrls;
    private Unbinder unbinder;
    /**
     * Joined with the product id to form the text encoded in the QR code.
     */
    private static final String CodeSharedUrlPrefix = "http://share.example/product/";

    public Retrofit mRetrofitNoUpload;
    private List<LocalMedia> mSelectMedias;
    private Dialog mFileDialog;
    private String mDescStr;
    private String mNewPriceStr;
    private TipDialog tipDialog;
    public static final String SAVE_PICTURE = "save_picture";
    /**
     * Share text built in initView from the id, price and description. It is copied to the
     * clipboard and drawn onto the poster.
     */
    String finalDesc;

    private boolean up;
    /**
     * Last composed poster. resell checks it to decide on reuse, and onDestroy recycles it.
     */
    private Bitmap sharedbitmap = null;
    /**
     * Paths already overwritten with a poster. The current first image is checked against this
     * list to avoid composing it again.
     */
    private List<String> sharedPaths = new ArrayList<>();

    private Runnable createSharedBitmap = new Runnable() {
        @Override
        public void run() {
            // Runs on a GeekThreadPools thread, so the bitmap work stays off the UI thread and
            // results are handed back with runOnUiThread. If either bitmap comes back null, only a
            // toast is shown.
            Bitmap bitmap = ZXingUtils.syncEncodeQRCode(CodeSharedUrlPrefix + mProductImage.getId(), 180);
            Bitmap bitmap1 = ImageUtils.getBitmap(mAdapterImage.get(0));
            if (bitmap != null && bitmap1 != null) {
                // Adds a 260-pixel white strip, as wide as the image, below it to hold the text
                // and the QR code. Example: a 1080x1440 image becomes 1080x1700.
                Bitmap b = BitmapUtil.getFullWhiteBitmap(bitmap1.getWidth(), 260);
                Bitmap mfinalBitmap = BitmapUtil.joinVertical(bitmap1, b);

                // The text is placed at x 20, 240 pixels above the bottom, so it starts inside the
                // white strip (y 1460 in the example).
                Bitmap desc = BitmapUtil.createTextBitmap(finalDesc, 800, 200, 25, ContextCompat.getColor(OneKeyForwardActivity.this, R.color.red));
                desc = ZXingUtils.createWaterMaskBitmap(mfinalBitmap, desc, 20, mfinalBitmap.getHeight() - 240);
                // The QR code sits 60 pixels above the bottom and is offset from the right edge by
                // half its width plus 120. For a 180-pixel QR on a 1080x1700 result, that is x
                // 870, y 1460.
                Bitmap withCode = ZXingUtils.createWaterMaskBitmap(desc, bitmap, desc.getWidth() - (bitmap.getWidth() / 2) - 120, desc.getHeight() - bitmap.getHeight() - 60);
                // The caption is anchored bottom-centre at 120 pixels from the right edge and 20
                // from the bottom. In the example that is x 960, which equals the QR centre (870 +
                // 90), so the caption sits under the code.
                desc = BitmapUtil.addTextWatermark(withCode, "长按查看详情", 20, ContextCompat.getColor(OneKeyForwardActivity.this, R.color.full_black), (desc.getWidth() - 120), desc.getHeight() - 20, BitmapUtil.ANCHOR_POINT_VERTICAL_BOTTOM, BitmapUtil.ANCHOR_POINT_HORIZONTAL_CENTER, true);
                // Overwrites the first image's own file as PNG. share passes that same path, so it
                // sends the poster, and the path is remembered in sharedPaths.
                Logger.e("save:" + ImageUtils.save(desc, mAdapterImage.get(0), Bitmap.CompressFormat.PNG));
                sharedPaths.add(mAdapterImage.get(0));
                sharedbitmap = desc;
                // share closes the progress dialog, so it is posted to the UI thread rather than
                // run on the pool thread.
                runOnUiThread(share);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toastCenter("二维码生成失败");
                    }
                });
            }
        }
    };

    private Runnable share = new Runnable() {
        @Override
        public void run() {
            // Closes the progress dialog shown by resell, then chooses timeline or single-friend
            // sharing from the product's flag. Both branches send the first grid path.
            mFileDialog.cancel();
            com.telmeren.utils.ToastUtils.msg("正在启动微信,请稍等!");
            if (mProductImage.getIsWXFlag() == SharedInfoDialog.WXSceneTimeline) {
                SharedUtil.shareWechatMoment(OneKeyForwardActivity.this, mAdapterImage.get(0));
            } else {
                SharedUtil.shareWechatFriend(OneKeyForwardActivity.this, mAdapterImage.get(0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_forward_v2);
        unbinder = ButterKnife.bind(this);
        // initView must run first because it creates the lists and reads the product. initAction
        // must precede initData because initTopRv attaches mItemTouchCallBack.
        initView();
        initAction();
        initData();
        initListener();
        initPopWindow();
    }

    private void initPopWindow() {
        // Confirming this dialog starts the share through shaleTowx.
        tipDialog = new TipDialog(this, TipDialog.ATTR_EMPTY).content("文案已复制到剪切板，可黏贴修改使用").listener(new TipDialog.DialogListener() {
            @Override
            protected void ok() {
                L.e("ok");
                shaleTowx();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        Intent intent = getIntent();
        mProductImage = intent.getParcelableExtra("product_picture");
        // PIC_SIZE defaults to 0 when the extra is missing.
        picSize = intent.getIntExtra("PIC_SIZE", 0);
        if (mProductImage != null) {
            mNewPriceStr = O.Default(mProductImage.getNewPriceStr(), "");
            mDescStr = O.Default(mProductImage.getDescStr(), "");
            finalDesc = ProductHelper.getSharedText(mProductImage.getId(),mNewPriceStr,mDescStr);
        }
        mTvTitle.setText("选择图片");
        selectList = new ArrayList<>();
        mSelectMedias = new ArrayList<>();
        mAdapterData = new ArrayList<>();
        mPictureList = new ArrayList<>();
        mAdapterImage = new ArrayList<>();
        localImageUrls = new ArrayList<>();
        up = false;
        // The base URL comes from the qihuo.base.url system property, falling back to the built-in
        // address. Retrofit requires it to end with a slash.
        mRetrofitNoUpload = new Retrofit.Builder()
                .baseUrl(System.getProperty("qihuo.base.url", "https://api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // One progress dialog is reused by shaleTowx, resell and share.
        mFileDialog = new CustomProgressDialog(this).setDefaultInfo("请稍等片刻!").visibilitile(true).create();
    }

    private void initListener() {
        ivLeftBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears Glide's image cache before leaving. onStop and onDestroy also clear it.
                GlideCacheUtil.getInstance().clearImageAllCache(OneKeyForwardActivity.this);
                OneKeyForwardActivity.this.finish();
            }
        });

        tvResale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text first, so it is already on the clipboard when the dialog says
                // so.
                ClipboardUtils.copyText(finalDesc);
                tipDialog.show();
            }
        });
    }

    private void initData() {
        initTopRv();
        initBottomRv();
    }

    private void initTopRv() {
        // Appends to mPictureList, then resets mAdapterImage to a copy of it.
        mPictureList.addAll(SharedUtil.LoadImagesTempPath());
        mAdapterImage.clear();
        mAdapterImage.addAll(mPictureList);
        Logger.e("size:" + mAdapterImage.size());
        GridLayoutManager ltmanager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(ltmanager);
        mForwardImageAdapter = new ForwardImageAdapter(this, mAdapterImage, new ForwardImageAdapter.onDeletePicClickListener() {
            @Override
            public void onDeletePicClick(int position) {
                // Moves the tapped image to the front of the bottom strip before removing it from
                // the grid. When the grid drops from nine real images to eight, an empty-string
                // entry is appended so nine slots show again. The contains check stops a second
                // empty entry from being added.
                mAdapterData.add(0, mAdapterImage.get(position));
                mAdapter.notifyDataSetChanged();
                mAdapterImage.remove(position);
                if (mAdapterImage.size() == 8 && !mAdapterImage.contains("")) {
                    mAdapterImage.add("");
                }
                mForwardImageAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mForwardImageAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mForwardImageAdapter.setOnItemClickListener(new ForwardImageAdapter.OnItemClickListener() {
            @Override
            public void onItenClick(View view, int position) {
                // Passes 9 minus (size - 1). Example: four entries, one of them empty, give 6.
                ViewHelper.getInstance().initShowImgs(OneKeyForwardActivity.this, 9 - (mAdapterImage.size() - 1));
            }
        });

    }

    private void initBottomRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPictureRecyclerView.setLayoutManager(manager);
        mAdapter = new OneKeyForwardAdapter(R.layout.item_one_key_forward_v2, mAdapterData);
        mPictureRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With fewer than nine entries, the tapped image is prepended. At exactly nine, it
                // is prepended only if the empty-string entry can be dropped to make room, so
                // eight images plus the empty entry become nine images. Otherwise the nine-image
                // toast is shown.
                if (mAdapterImage.size() < 9) {
                    mAdapterImage.add(0, mAdapterData.get(position));
                    mForwardImageAdapter.notifyDataSetChanged();
                    mAdapterData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapterImage.size() == 9 && mAdapterImage.contains("")) {
                    mAdapterImage.add(0, mAdapterData.get(position));
                    mAdapterImage.remove("");
                    mForwardImageAdapter.notifyDataSetChanged();
                    mAdapterData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    com.telmeren.utils.ToastUtils.msg("最多支持9张图片");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Picker results replace selectList, which savePicture later persists.
                    mSelectMedias = PictureSelector.obtainMultipleResult(data);

                    selectList.clear();
                    selectList.addAll(mSelectMedias);
                    if (selectList != null) {
                        List<String> pathList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            // The grid uses compressed paths, while savePicture stores the getPath
                            // values.
                            pathList.add(selectList.get(i).getCompressPath());
                        }

                        // Strips the empty-string entry before counting, so it is re-added only
                        // when room remains.
                        for (int i = 0; i < mAdapterImage.size(); i++) {
                            if ("".equals(mAdapterImage.get(i))) {
                                mAdapterImage.remove(i);
                            }
                        }

                        // Example: five images plus three picks make eight, which is under nine,
                        // so an empty entry is appended to show nine slots. Five images plus four
                        // picks make nine and get no empty entry.
                        if (pathList.size() + mAdapterImage.size() < 9) {
                            mAdapterImage.addAll(pathList);
                            mAdapterImage.add("");
                        } else {
                            mAdapterImage.addAll(pathList);
                        }
                        mForwardImageAdapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses the tip dialog, then stops with a toast if the chat app's package is not
     * installed. Otherwise it shows progress and starts resell.
     */
    public void shaleTowx() {
        tipDialog.dismiss();
        if (!AppUtils.isInstallApp("com.tencent.mm")) {
            com.telmeren.utils.ToastUtils.msg("请先安装微信");
            return;
        }
        mFileDialog.show();
        resell();
    }


    private void resell() {
        // Posts the resell record asynchronously without waiting for it, so the share below goes
        // ahead whether or not the request succeeds.
        postResell(mDescStr, mProductImage.getId(), mProductImage.getPrice());
        mFileDialog.cancel();
        localImageUrls.clear();
        // An empty grid stops here with a toast, after the resell post has already been sent.
        if (mAdapterImage.size() == 0) {
            com.telmeren.utils.ToastUtils.msg("没有可分享图片");
            return;
        }
        com.telmeren.utils.ToastUtils.msg("正在为第一张图生成二维码");
        mFileDialog.show();

        // A share whose first image was already composed reuses that file and does not rebuild
        // the QR image.
        if (O.iNE(sharedbitmap) && sharedPaths.contains(mAdapterImage.get(0))) {
            share.run();

        } else {
            GeekThreadPools.executeWithGeekThreadPool(createSharedBitmap);

        }
    }

    private void postResell(String desc, int productId, double price) {
        mRetrofitNoUpload.create(ReSellService.class)
                .postReSell(App.getOwnApiKey(), App.getCurrentUserId(), (desc == null ? "" : desc), productId, (float) price).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The body is Void, so only the status code is checked and logged. Failures are
                // only logged and never retried.
                if (StatusUtils.isSuccess(response.code())) {
                    Logger.i("code:" + response.code());
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.e(t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists picker paths and clears Glide's cache every time the screen stops, not only on
        // exit.
        savePicture();
        GlideCacheUtil.getInstance().clearImageAllCache(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last poster's pixels. The bitmap must not be drawn after this.
        if (O.iNE(sharedbitmap))
            sharedbitmap.recycle();
        unbinder.unbind();
        GlideCacheUtil.getInstance().clearImageAllCache(this);
    }

    private void savePicture() {
        if (selectList != null && selectList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins picker paths with commas and no trailing comma, so paths a and b give "a,b". A
            // null or empty selection stores null instead.
            for (int i = 0; i < selectList.size(); i++) {
                if (i == selectList.size() - 1) {
                    stringBuilder.append(selectList.get(i).getPath());
                } else {
                    stringBuilder.append(selectList.get(i).getPath());
                    stringBuilder.append(",");
                }
            }
            SPUtils.putString(SAVE_PICTURE, stringBuilder.toString());
        } else {
            SPUtils.putString(SAVE_PICTURE, null);
        }
    }

    private void initAction() {
        mItemTouchCallBack = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions to suit the three-column grid.
                // Swiping is disabled.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Refuses moves onto or off the empty-string entry, so that entry stays in place.
                if (mAdapterImage.get(viewHolder.getAdapterPosition()).equals("") || mAdapterImage.get(target.getAdapterPosition()).equals("")) {
                    return false;
                }
                mForwardImageAdapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Highlights the held item while a drag is active. clearView restores the
                    // normal background when the gesture ends.
                    viewHolder.itemView.setBackgroundResource(R.color.colorRed);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                LogUtils.d("item放手" + up);
                if (up) {  //松手后延迟刷新一次adapter，并清除标记位
                    up = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mForwardImageAdapter.notifyDataSetChanged();
                        }
                    }, 200);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                up = true;  //标记松手，供onChildDraw刷新adapter
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                viewHolder.itemView.setBackgroundResource(R.drawable.shap_ling_gray_hint_2);
                super.clearView(recyclerView, viewHolder);
            }
        };
    }
}
