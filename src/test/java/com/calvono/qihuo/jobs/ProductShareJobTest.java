/*
 * Drives the resell flow from a product's detail: downloading its media, sharing it to friends at
 * a chosen price, and sharing a picture with a QR code to moments. Before each test the device
 * grants write permission, has com.tencent.mm installed with a launcher activity, and sends writes
 * to media-store image URIs 1 to 9 into the gallery streams. The products, the tapping, the
 * waiting and the toast checks all come from ProductActionJobTest's helpers. Tests read the app's
 * results from DCIM folders, the clipboard, started intents and the captured media-store writes.
 */
package com.calvono.qihuo.jobs;

import static com.calvono.qihuo.jobs.ProductActionJobTest.find;
import static com.calvono.qihuo.jobs.ProductActionJobTest.loginAndOpen;
import static com.calvono.qihuo.jobs.ProductActionJobTest.tap;
import static com.calvono.qihuo.jobs.ProductActionJobTest.toasted;
import static com.calvono.qihuo.jobs.ProductActionJobTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.product_detail.SharedFriendFragment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Resell a product: download its media, share it to friends, and the QR picture (its composition) to moments. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductShareJobTest extends AppTestCase {

    /** What the share writes into the device's media store, by inserted picture. */
    private final List<ByteArrayOutputStream> gallery = new ArrayList<>();

    /** The test's products and the device around the app: storage granted, WeChat installed, the media store's writes kept. */
    @Before
    public void prepareTheDevice() throws Exception {
        // These are the same three products 1401 to 1403 that ProductActionJobTest uses, and they
        // are removed again after each test.
        ProductActionJobTest.addProducts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 1400;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and its MAIN/LAUNCHER filter let a query for that package's launcher
        // activity resolve, not only the package lookup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Ids 1 to 9 are registered, so up to nine inserted pictures are captured, and
        // gallery.get(0) holds the write to id 1.
        for (int id = 1; id <= 9; id++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gallery.add(out);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), out);
        }
    }

    @After
    public void removeMyProducts() {
        ProductActionJobTest.removeProducts();
    }

    @Test
    public void resellDownloadsMediaAndSharesToFriends() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "转卖"));
        tap(find(waitForDialog("下载图片"), "下载图片"));
        // The toast carries the full folder path ending in a separator, built the same way as dcim
        // builds it.
        waitFor("the download", () -> toasted("下载成功，文件保存路径：" + dcim("dorrefen_download")));
        assertEquals(1, new File(dcim("dorrefen_download")).listFiles().length);

        tap(withText(home, "转卖"));
        tap(find(waitForDialog("分享图片给微信好友"), "分享图片给微信好友"));
        Dialog share = waitForDialog("转卖确定");
        assertEquals("980.0", ((EditText) share.findViewById(R.id.et_resale_price)).getText().toString());
        tap(share.findViewById(R.id.et_resale_price));
        Dialog price = waitForDialog("万元");
        EditText typed = (EditText) price.findViewById(R.id.et_price);
        // The cursor goes to the end so each 删除 removes the last character: the keyboard opens
        // with "980", three deletes empty it, and 1, 2, 0, 0 then 确定 leave 1200.
        typed.setSelection(typed.length());
        for (String key : new String[] {"删除", "删除", "删除", "1", "2", "0", "0", "确定"}) tap(find(price, key));
        assertEquals("1200", ((EditText) share.findViewById(R.id.et_resale_price)).getText().toString());
        tap(find(share, "转卖确定"));

        waitFor("the picture picker", () -> withText(home, "选择图片") != null);
        // The clipboard text starts with the product name and carries the typed price in 元.
        String copied = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("【产品名】冰种福瓜吊坠") && copied.contains("【价格】 1200元"));
        SharedFriendFragment picker = shown(home, SharedFriendFragment.class);
        assertEquals(1, picker.getImages().size());
        tap(picker.getView().findViewById(R.id.tv_resale));

        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), sent.getComponent());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // One picture is sent, and its bytes reached the first registered media-store URI.
        assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(gallery.get(0).size() > 0);
    }

    @Test
    public void aPictureThatCannotBeFetchedOpensTheShareToFriendsOnce() throws Exception {
        // Binding port 0 takes a free port, which is closed again when the try ends, so the image
        // URL points where nothing listens.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Map<String, Object> gone = new LinkedHashMap<>(server.collection("product-images").get(0));
        gone.put("id", 1499);
        // The extra image belongs to 1401, so removeProducts clears it together with the product.
        gone.put("product_id", 1401);
        gone.put("source", "http://127.0.0.1:" + closed + "/uploads/gone.png");
        server.collection("product-images").add(gone);
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "转卖"));
        tap(find(waitForDialog("分享图片给微信好友"), "分享图片给微信好友"));
        tap(find(waitForDialog("转卖确定"), "转卖确定"));
        waitFor("the failed download", () -> toasted("下载失败"));
        // A further second passes after the toast before the SharedFriendFragment instances are
        // counted.
        settle(1000);
        int screens = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof SharedFriendFragment) screens++;
        assertEquals(1, screens);
    }

    @Test
    public void momentsGetThePictureWithTheProductsQrCodeBelowIt() throws Exception {
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "转卖"));
        tap(find(waitForDialog("分享二维码到朋友圈"), "分享二维码到朋友圈"));
        tap(find(waitForDialog("转卖确定"), "转卖确定"));
        waitFor("the moments share", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), sent.getComponent());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The seed picture is fetched from the server's base URL with its api/ segment dropped, to
        // compare against the composition.
        Bitmap source = BitmapFactory.decodeStream(new URL(server.baseUrl().replace("api/", "") + "uploads/seed-p4.png").openStream());
        Bitmap composed;
        // The composed picture is the first file listed in DCIM's dorrefen_temp folder.
        try (InputStream in = new BufferedInputStream(new FileInputStream(new File(dcim("dorrefen_temp")).listFiles()[0]))) {
            composed = BitmapFactory.decodeStream(in);
        }
        int w = composed.getWidth(), h = composed.getHeight();
        assertEquals(source.getWidth(), w);
        // The composition keeps the source's width and adds a band 260 pixels high below it.
        assertEquals(source.getHeight() + 260, h);
        // The pixel at (10, 10) must equal the source's, and the pixel 5 into the band must be
        // white.
        assertEquals(source.getPixel(10, 10), composed.getPixel(10, 10));
        assertEquals(Color.WHITE, composed.getPixel(5, source.getHeight() + 5));
        int[] pixels = new int[w * h];
        composed.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing decodes the whole composition's pixels and finds the code, which carries the link
        // for product 1401.
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals("http://shop.example/product/1401", code.getText());
    }

    @Test
    public void aPriceWithCentsOpensThePriceKeyboard() throws Exception {
        // With price 980.5 the resale field shows "980.5", while the price keyboard opens with
        // only the whole part, "980".
        for (Map<String, Object> p : server.collection("products")) if (((Number) p.get("id")).intValue() == 1401) p.put("price", 980.5);
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "转卖"));
        tap(find(waitForDialog("分享图片给微信好友"), "分享图片给微信好友"));
        Dialog share = waitForDialog("转卖确定");
        assertEquals("980.5", ((EditText) share.findViewById(R.id.et_resale_price)).getText().toString());
        tap(share.findViewById(R.id.et_resale_price));
        Dialog price = waitForDialog("万元");
        assertEquals("980", ((EditText) price.findViewById(R.id.et_price)).getText().toString());
    }

    @Test
    public void aPictureThatCannotBeDownloadedStopsTheMomentsShareWithAMessage() throws Exception {
        for (Map<String, Object> i : server.collection("product-images")) {
            // Pointing 1401's images at gone.png makes their download fail.
            if (((Number) i.get("product_id")).intValue() == 1401) i.put("source", String.valueOf(i.get("source")).replace("seed-p4.png", "gone.png"));
        }
        HomeActivity home = loginAndOpen("buyer", "buyer123", "冰种福瓜吊坠");
        tap(withText(home, "转卖"));
        tap(find(waitForDialog("分享二维码到朋友圈"), "分享二维码到朋友圈"));
        tap(find(waitForDialog("转卖确定"), "转卖确定"));
        waitFor("the failed download", () -> toasted("下载失败"));
        settle(500);
        // Even 500 after the failure toast, no share activity has been started.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /**
     * Returns the first attached fragment of the type, and fails the test when there is none.
     */
    static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static String dcim(String folder) {
        // The path ends with a separator, so it equals the path in the toast and still names a
        // folder that can be listed.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + folder + File.separator;
    }
}
