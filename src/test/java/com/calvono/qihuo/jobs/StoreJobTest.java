/*
 * Robolectric tests for the store and seller screens opened from the Me tab: applying for a store
 * and paying, editing store details, releasing and editing products, price panels, description
 * templates, cutting videos, shelf actions, shipping orders and store pages. Tests sign in with
 * openMe and drive HomeActivity by tapping found views. They answer the picture picker through
 * receiveResult and check the server's collections, which they also seed directly for edit cases.
 * Records a test adds or changes are removed or reset at its end. Video tests make real files with
 * ffmpeg and feed their ffprobe length to the shadow media retriever, so the cut screen reads true
 * durations.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvono.qihuo.App;
import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.store.StoreDetailHomeFrag;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.video_edit.VideoEditActivityV2;
import com.calvono.qihuo.video_edit.weight.RangeSeekBar;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.controllers.user_center.product_manager.ProductManagerYiShangJiaFragment;
import com.telmeren.controllers.user_center.product_manager.ProductManagerYiXiaJiaFragment;
import com.telmeren.views.common.ItemSelectCondition;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductMedia;
import com.telmeren.views.user_center.product_manager.put_product.CellPutProductPrice;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The store and seller screens, reached from the Me tab. */
public class StoreJobTest extends AppTestCase {

    /** A buyer applies for a 营业店铺 with a licence; once reviewed, Alipay is started for the fee, answers cancelled, and the application stays unpaid. */
    @Test
    public void applyForStore() throws Exception {
        // The buyer account has no store yet, so 申请开店 opens the application form.
        final HomeActivity home = openMe("buyer", "buyer123");
        tap(withText(home, "申请开店"));
        waitFor("the grades", () -> withText(home, "营业店铺") != null && withText(home, "展示店铺") != null);
        tap(withText(home, "营业店铺"));
        type(home.findViewById(R.id.et_store_name), "翠玉轩");
        type(home.findViewById(R.id.et_store_address), "玉器街9号");
        tap(home.findViewById(R.id.bt_region_choose));
        // The drawer slides in by draw-time scrolling, which Robolectric does not run: its list is looked at directly.
        final View regions = home.findViewById(R.id.rv_address);
        // Province, then city: each level's list loads after the previous tap, so each name is
        // waited for and a long settle follows.
        for (String region : new String[]{"广东省", "揭阳市"}) {
            waitFor(region, () -> withText(regions, region) != null);
            tap(withText(regions, region));
            settle(900);
        }
        tap(home.findViewById(R.id.bt_supply_license));
        // The licence button starts the picture picker; pick answers it with a generated PNG.
        pick(home, image("licence.png"));
        tap(withText(home, "提交申请"));
        // The enrollment record appears before the toast, so both are waited for separately.
        waitFor("the application", () -> application(1) != null);
        waitFor("the answer", () -> "申请成功,等待审核".equals(lastToast()));
        Map<String, Object> applied = application(1);
        assertEquals("翠玉轩", applied.get("store_name"));
        // The grade and region ids are the seed's ids for the two choices above.
        assertEquals(10L, num(applied.get("grade_id")));
        assertEquals(5L, num(applied.get("region_id")));
        assertEquals("pending", applied.get("state"));
        assertEquals(true, applied.get("should_pay"));
        assertNotNull(applied.get("license"));

        // The manager's review passes it on to payment.
        put("enrollments/" + num(applied.get("id")), "key-admin", "action", "verify");
        // The PUT has returned, and applied is the collection's own map, so the server's state
        // change is visible through it without reading it again.
        assertEquals("paying", applied.get("state"));
        waitFor("the Me tab", () -> withText(home, "申请开店") != null);
        tap(withText(home, "申请开店"));
        // Reopening 申请开店 now shows the saved application with its pay button instead of an empty
        // form.
        waitFor("the application shown, with its pay button", () -> home.findViewById(R.id.tv_pay).isShown()
                && withText(home, "营业店铺") != null);
        settle(300);
        tap(home.findViewById(R.id.tv_pay));
        waitFor("the pay ways", () -> withText(home, "支付宝") != null);
        tap(withText(home, "支付宝"));
        // Choosing the pay way writes payment_id onto the enrollment before the payment itself is
        // started.
        waitFor("the pay way recorded", () -> num(applied.get("payment_id")) == 1);
        // Outside a device the payment answers with failure, so the record must stay unpaid and in
        // "paying".
        waitFor("Alipay's answer", () -> "支付失败".equals(lastToast()));
        boolean payRequested = false;
        // The flag is set if any pay request names this enrollment.
        for (Map<String, Object> r : server.collection("pay-requests")) payRequested |= num(r.get("enrollment_id")) == num(applied.get("id"));
        assertTrue(payRequested);
        assertEquals(false, applied.get("paid"));
        assertEquals("paying", applied.get("state"));
        // The enrollment is removed so that application(1) finds none when the test runs again.
        server.collection("enrollments").remove(applied);
    }

    /**
     * Returns the first enrollment of the user, or null; a record with no user_id reads as -1
     * through num and never matches.
     */
    private static Map<String, Object> application(int uid) {
        for (Map<String, Object> r : server.collection("enrollments")) if (num(r.get("user_id")) == uid) return r;
        return null;
    }

    /**
     * A bare OkHttp PUT with one form field and the API key header, sent straight to the server;
     * the response is closed without being read.
     */
    private static void put(String path, String key, String name, String value) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).header("X-API-KEY", key)
                .put(new FormBody.Builder().add(name, value).build()).build()).execute().close();
    }

    /** The owner edits the store's address and description and picks a new logo; the server keeps them. */
    @Test
    public void editStoreInfo() throws Exception {
        // Edits store 1's address and description, picks a new logo, and puts all three back at
        // the end.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "店铺资料"));
        waitFor("the store form", () -> withText(home, "玉器街1号") != null);
        Object oldLogo = store(1).get("logo");
        ((EditText) home.findViewById(R.id.et_address)).setText("玉器街2号");
        ((EditText) home.findViewById(R.id.et_desc)).setText("揭阳翡翠, 源头直供");
        home.findViewById(R.id.tv_update_avatar).performClick();
        pick(home, image("logo.png"));
        home.findViewById(R.id.tv_right_1).performClick();
        // String.valueOf lets a null logo be compared, and the logo must differ from the old one,
        // showing that the upload replaced it.
        waitFor("the saved store and logo", () -> "玉器街2号".equals(store(1).get("address"))
                && !String.valueOf(store(1).get("logo")).equals(String.valueOf(oldLogo)));
        assertEquals("揭阳翡翠, 源头直供", store(1).get("description"));
        waitFor("the toast", () -> "logo修改成功".equals(lastToast()));
        store(1).put("address", "玉器街1号");
        store(1).put("description", "揭阳翡翠");
        store(1).put("logo", oldLogo);
    }

    /** A product with a picture, address, price in 万, bracelet category and spec is released into its market. */
    @Test
    public void releaseProduct() throws Exception {
        // The title field is filled from the spec and category, so no title is typed.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "发布商品"));
        waitFor("the release form", () -> withText(home, "模板") != null);
        addImage(home);
        tap(withText(home, "揭阳"));
        // 1.5 in 万 is posted as 1.5 × 10000 = 15000.
        price(home, "万", "1.5");
        category(home, "手镯", "圆条镯");
        spec(home, "冰种", "满绿", "57-59");
        String title = ((EditText) home.findViewById(R.id.et_title)).getText().toString();
        // The auto title puts size, colour, water and shape in that order: "57-59" + "满绿" + "冰种" +
        // "圆条镯".
        assertEquals("57-59满绿冰种圆条镯", title);
        home.findViewById(R.id.bt_release).performClick();
        waitFor("the success screen", () -> withText(home, "继续发布") != null && withText(home, "查看详情") != null);
        Map<String, Object> made = null;
        for (Map<String, Object> r : server.collection("products")) if (title.equals(r.get("title"))) made = r;
        assertNotNull(made);
        // Store, market, region and category ids are the seed's values for this owner and the
        // choices made above.
        assertEquals(1L, num(made.get("store_id")));
        assertEquals(2L, num(made.get("market_id")));
        assertEquals(15000L, num(made.get("price")));
        assertEquals(3108L, num(made.get("region_id")));
        assertEquals(3L, num(made.get("category_id")));
        boolean hasImage = false;
        for (Map<String, Object> i : server.collection("product-images")) hasImage |= num(i.get("product_id")) == num(made.get("id"));
        assertTrue(hasImage);
        tap(withText(home, "查看详情"));
        // 查看详情 opens the product page, so the success screen's button must disappear while the
        // title stays shown.
        waitFor("the new product's page", () -> withText(home, "查看详情") == null && withText(home, title) != null);
        removeProduct(num(made.get("id")));
    }

    /** Rule: the release form asks in turn for a picture, an address, a price, a category, the bracelet size and water or colour, a title. */
    @Test
    public void releaseNeedsEveryRequiredField() throws Exception {
        // Each refused() press must bring the next message in turn, so the order of these steps
        // follows the form's order of checks.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "发布商品"));
        waitFor("the release form", () -> withText(home, "模板") != null);
        int before = server.collection("products").size();
        refused(home, "请选择要上传的图片");
        addImage(home);
        refused(home, "请选择地址");
        tap(withText(home, "揭阳"));
        refused(home, "价格不能为空");
        price(home, "元", "3800");
        refused(home, "分类不能为空");
        category(home, "手镯", "圆条镯");
        refused(home, "规格-手镯尺寸不能为空");
        // The spec sheet is opened through its placeholder text, which lists the three spec
        // groups.
        tap(withText(home, "种水 颜色 手镯尺寸"));
        tap(withText(home, "完成"));
        // Pressing 完成 with nothing chosen is refused; at least one of water or colour is needed.
        assertEquals("种水和颜色至少要选择一项", lastToast());
        tap(withText(home, "冰种"));
        tap(withText(home, "完成"));
        // With a bracelet category, the size is required as well.
        assertEquals("需选择手镯尺寸", lastToast());
        tap(withText(home, "54-56"));
        tap(withText(home, "完成"));
        settle(300);
        ((EditText) home.findViewById(R.id.et_title)).setText("");
        refused(home, "标题不能为空");
        // None of the refused presses may have created a product.
        assertEquals(before, server.collection("products").size());
    }

    /** Rule: only the chosen price panel counts; 万 is taken times 10000; an inquiry price is sent as negotiable "询价". */
    @Test
    public void pricePanels() throws Exception {
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "发布商品"));
        waitFor("the release form", () -> withText(home, "模板") != null);
        // The price cell is read directly, so what the form would send can be checked without
        // releasing.
        CellPutProductPrice cell = home.findViewById(R.id.cell_put_product_price);
        price(home, "元", "3800");
        assertEquals(3800, cell.getPrice());
        // Beside the 3800 price the form shows the amount "1,900元" with a thousands separator.
        assertNotNull(withText(home, "1,900元"));
        // Choosing the inquiry panel opens its keyboard; cancelling leaves that panel empty, so
        // check() is false and the empty-price toast follows.
        tap(home.findViewById(R.id.rb_inquire_price));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.keyboard_view), "取消"));
        assertFalse(cell.check());
        settle(100);
        assertEquals("价格不能为空", lastToast());
        tap(home.findViewById(R.id.fl_input_price));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet.findViewById(R.id.tv_wang));
        // Key 2 in 万 gives 20000 on the inquiry panel, sent as negotiable 1 with the label "询价".
        tap(withText(sheet.findViewById(R.id.keyboard_view), "2"));
        tap(withText(sheet.findViewById(R.id.keyboard_view), "确定"));
        assertTrue(cell.check());
        assertEquals(20000, cell.getPrice());
        assertEquals(1, cell.getNegotiable());
        assertEquals("询价", cell.getNegotiableLabel());
        // Switching back and cancelling restores the one-price panel's own 3800 and negotiable 0,
        // so each panel keeps its value and only the chosen one counts.
        tap(home.findViewById(R.id.rb_one_price));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.keyboard_view), "取消"));
        assertEquals(3800, cell.getPrice());
        assertEquals(0, cell.getNegotiable());
    }

    /**
     * Presses release and reads the latest toast after a short settle.
     */
    private static void refused(HomeActivity home, String toast) throws Exception {
        home.findViewById(R.id.bt_release).performClick();
        settle(100);
        assertEquals(toast, lastToast());
    }

    /** Adds one picture through the add tile (before the add-video tile, the last one), the media sheet and the picker. */
    private static void addImage(HomeActivity home) throws Exception {
        RecyclerView grid = home.findViewById(R.id.rv_grid_video_or_pics);
        // The child at count minus two is the add-picture tile.
        grid.getChildAt(grid.getChildCount() - 2).performClick();
        settle(100);
        // On this form the media choice is a dialog, not a popup window.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择图片"));
        pick(home, image("jade.png"));
    }

    /** Types the one price on the form's keyboard, in 元 or 万. */
    private static void price(HomeActivity home, String unit, String digits) throws Exception {
        // The price sheet is a dialog, so its keys are looked up from the dialog's decor view, not
        // the activity's.
        tap(home.findViewById(R.id.fl_input_price));
        settle(100);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet.findViewById("万".equals(unit) ? R.id.tv_wang : R.id.tv_yuan));
        View keys = sheet.findViewById(R.id.keyboard_view);
        // Each character is tapped as the key with that label, so "." must exist as a key for
        // amounts such as 1.5.
        for (char c : digits.toCharArray()) tap(withText(keys, String.valueOf(c)));
        tap(withText(keys, "确定"));
        settle(100);
    }

    /**
     * The first tap picks the top level, the second its child, and 完成 closes the sheet.
     */
    private static void category(HomeActivity home, String kind, String shape) throws Exception {
        tap(home.findViewById(R.id.tv_category));
        settle(300);
        tap(withText(home, kind));
        tap(withText(home, shape));
        tap(withText(home, "完成"));
        settle(300);
    }

    /**
     * Picks are tapped in the given order before 完成, so a required group left out is refused.
     */
    private static void spec(HomeActivity home, String... picks) throws Exception {
        tap(home.findViewById(R.id.tv_spec));
        settle(300);
        for (String pick : picks) tap(withText(home, pick));
        tap(withText(home, "完成"));
        settle(300);
    }

    /** Templates from the release form: add one, edit it, pick it into the description, delete it. */
    @Test
    public void shortDescriptionTemplates() throws Exception {
        // The template list starts with system templates; the test adds, edits, uses and deletes
        // one of user 2's own.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "发布商品"));
        waitFor("the release form", () -> withText(home, "模板") != null);
        tap(withText(home, "模板"));
        waitFor("the system templates", () -> withText(home, "天然A货，支持复检。") != null);
        tap(home.findViewById(R.id.tv_add_temple));
        type(home.findViewById(R.id.et_temple), "金丝种，起光好");
        tap(withText(home, "保存"));
        // The record is read from the server, so the save must have reached it.
        waitFor("the new template", () -> ownTemplate(2) != null);
        assertEquals("金丝种，起光好", ownTemplate(2).get("content"));
        // The long settle lets the save finish before back() leaves the template screen.
        settle(700);
        back(home);

        tap(withText(home, "模板"));
        waitFor("my template", () -> withText(home, "金丝种，起光好") != null);
        // 编辑 is looked up inside the template's own row, so another row's button is not hit.
        tap(withText(itemOf(withText(home, "金丝种，起光好")), "编辑"));
        type(home.findViewById(R.id.et_temple), "金丝种，起光好，满色");
        tap(withText(home, "保存"));
        waitFor("the edited template", () -> "金丝种，起光好，满色".equals(ownTemplate(2).get("content")));
        settle(700);
        back(home);

        tap(withText(home, "模板"));
        waitFor("the edited template listed", () -> withText(home, "金丝种，起光好，满色") != null);
        // Tapping a template returns to the form with the template text in the description.
        tap(withText(home, "金丝种，起光好，满色"));
        waitFor("the form again", () -> withText(home, "发布") != null);
        assertEquals("金丝种，起光好，满色", ((EditText) home.findViewById(R.id.et_desc)).getText().toString());

        tap(withText(home, "模板"));
        waitFor("the template listed", () -> withText(home, "金丝种，起光好，满色") != null);
        tap(withText(itemOf(withText(home, "金丝种，起光好，满色")), "删除"));
        // Deletion asks for confirmation in a dialog; its tv_delete confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        waitFor("the template deleted", () -> ownTemplate(2) == null);
    }

    /**
     * The first short description of the user, or null once it has been deleted.
     */
    private static Map<String, Object> ownTemplate(int uid) {
        for (Map<String, Object> r : server.collection("short-descriptions")) if (num(r.get("user_id")) == uid) return r;
        return null;
    }

    /** Types into the edit field that is the view or lies inside it. */
    static void type(View view, String text) {
        while (!(view instanceof EditText)) view = ((ViewGroup) view).getChildAt(0);
        ((EditText) view).setText(text);
    }

    /**
     * Sends only a back key-down to the activity and then gives the screen time to settle.
     */
    static void back(HomeActivity home) throws Exception {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /** The owner edits a product: drops one picture, adds another, renames it; the server keeps the changes. */
    @Test
    public void editProduct() throws Exception {
        // A copy of product 2 under a new id, so the seed product itself is not edited.
        Map<String, Object> mine = new HashMap<>(product(2));
        final long pid = nextId("products");
        // No product has this id yet, but image records may still point at it from an earlier run,
        // so they are cleared first.
        removeProduct(pid);
        mine.put("id", pid);
        mine.put("title", "冰种阳绿贵妃镯");
        mine.put("updated_at", "2026-12-31 10:00:00");
        server.collection("products").add(mine);
        long first = nextId("product-images");
        // Two image records are copied from the first image; the one with id first is the cover.
        for (long i = first; i < first + 2; i++) {
            Map<String, Object> img = new HashMap<>(server.collection("product-images").get(0));
            img.put("id", i);
            img.put("product_id", pid);
            img.put("cover", i == first);
            server.collection("product-images").add(img);
        }
        final HomeActivity home = openEditForm("冰种阳绿贵妃镯");
        RecyclerView grid = home.findViewById(R.id.rv_grid_video_or_pics);
        // Deletes the first tile, the cover, whose record id is first.
        tap(grid.getChildAt(0).findViewById(R.id.ll_del));
        addImage(home);
        ((EditText) home.findViewById(R.id.et_title)).setText("冰种阳绿贵妃镯(精品)");
        tap(withText(home, "保存"));
        waitFor("the saved product", () -> "保存成功".equals(lastToast()));
        assertEquals("冰种阳绿贵妃镯(精品)", product((int) pid).get("title"));
        List<Long> images = new ArrayList<>();
        for (Map<String, Object> i : server.collection("product-images")) if (num(i.get("product_id")) == pid) images.add(num(i.get("id")));
        // Two images remain: the second original and the newly added one, while the deleted cover
        // is gone from the server.
        assertEquals(2, images.size());
        assertFalse(images.contains(first));
        assertTrue(images.contains(first + 1));
        removeProduct(pid);
    }

    /** The owner opens the price sheet of a product priced by range: its range is chosen there and stays when the sheet closes. */
    @Test
    public void editKeepsTheRangePrice() throws Exception {
        // A range-priced copy: negotiable with the label "中六价" and a price of 400000.
        Map<String, Object> mine = new HashMap<>(product(2));
        final long pid = nextId("products");
        mine.put("id", pid);
        mine.put("title", "糯种飘花手镯");
        mine.put("negotiable", true);
        mine.put("negotiable_label", "中六价");
        mine.put("price", 400000);
        mine.put("updated_at", "2026-12-31 10:00:00");
        server.collection("products").add(mine);
        Map<String, Object> img = new HashMap<>(server.collection("product-images").get(0));
        img.put("id", nextId("product-images"));
        img.put("product_id", pid);
        server.collection("product-images").add(img);
        final HomeActivity home = openEditForm("糯种飘花手镯");
        tap(home.findViewById(R.id.fl_input_price));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The label's ItemSelectCondition ancestor must be marked selected when the sheet opens
        // for this product.
        View label = withText(sheet, "中六价");
        assertNotNull(label);
        while (!(label instanceof ItemSelectCondition)) label = (View) label.getParent();
        assertTrue(((ItemSelectCondition) label).isSelect());
        // Cancelling must keep the label in the form, and saving must send it back unchanged.
        tap(withText(sheet, "取消"));
        assertEquals("中六价", ((TextView) home.findViewById(R.id.tv_price_temp)).getText().toString());
        tap(withText(home, "保存"));
        waitFor("the saved product", () -> "保存成功".equals(lastToast()));
        assertEquals("中六价", product((int) pid).get("negotiable_label"));
        removeProduct(pid);
    }

    /** The owner opens the size sheet of a product 1.2 m long and confirms it; the form keeps the size. */
    @Test
    public void editLongProductSize() throws Exception {
        // The size is given in mm as a nested map; the test removes the product in finally, even
        // if an assertion fails.
        Map<String, Object> mine = new HashMap<>(product(2));
        final long pid = nextId("products");
        mine.put("id", pid);
        mine.put("title", "满绿长珠链");
        mine.put("updated_at", "2026-12-31 10:00:00");
        Map<String, Object> size = new HashMap<>();
        size.put("length", 1200);
        size.put("width", 8);
        size.put("height", 8);
        mine.put("size", size);
        server.collection("products").add(mine);
        try {
            final HomeActivity home = openEditForm("满绿长珠链");
            tap(home.findViewById(R.id.tv_size));
            settle(300);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The sheet shows sizes with two decimals, so 1200 reads "1200.00".
            assertEquals("1200.00", ((EditText) sheet.findViewById(R.id.et_size_length)).getText().toString());
            tap(withText(sheet.getWindow().getDecorView(), "下一个"));
            // 下一个 confirms the sheet and writes the size line "长:" + length + "宽:" + width + "*厚:"
            // + height + "(mm)".
            assertEquals("长:1200.00宽:8.00*厚:8.00(mm)", ((TextView) home.findViewById(R.id.tv_size)).getText().toString());
        } finally {
            removeProduct(pid);
        }
    }

    /** Takes a product this test made out of the backend again, with its pictures. */
    private static void removeProduct(long pid) {
        // Images are removed by product_id, so image records copied into the test go with it.
        server.collection("products").removeIf(p -> num(p.get("id")) == pid);
        server.collection("product-images").removeIf(i -> num(i.get("product_id")) == pid);
    }

    /**
     * One past the largest id in the collection, or 1 when it is empty; records without an id
     * count as -1.
     */
    private static long nextId(String collection) {
        long max = 0;
        for (Map<String, Object> r : server.collection(collection)) max = Math.max(max, num(r.get("id")));
        return max + 1;
    }

    /** A 6 s video picked for the release form goes to the cut screen, is cut from 2 s to its end, and the cut goes into the form. */
    @Test
    public void cutVideo() throws Exception {
        // A 6 s video in the public Movies directory, where the picker lists videos.
        final HomeActivity home = openMe("jadeshop", "store123");
        File video = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "short.mp4"), 6);
        Intent request = pickVideoForRelease(home);
        // The picker activity is built from the captured request, so its own list and done button
        // are driven.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        settle(200);
        tap(withText(picker, "00:06"));
        tap(withText(picker, "完成(1/1)"));
        // The cut screen is built from the intent the picker started.
        VideoEditActivityV2 edit = Robolectric.buildActivity(VideoEditActivityV2.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        settle(300);
        RangeSeekBar bar = seekBar(edit.getWindow().getDecorView());
        // The whole 6 s, 6000 ms, is selected at first.
        assertEquals(6000, bar.getSelectedMaxValue());
        // Moving the left thumb from 0 to 2000 ms leaves 2 s to 6 s selected.
        drag(bar, 0, 2000, 6000);
        tap(edit.findViewById(R.id.iv_finish));
        waitFor("the cut", () -> "剪切成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first finish cuts; the second closes the cut screen and, with it, the picker.
        tap(edit.findViewById(R.id.iv_finish));
        assertTrue(edit.isFinishing());
        assertTrue(picker.isFinishing());
        // The picker's result is passed to the form by hand, as the system would do on a device.
        shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        final CellPutProductMedia media = home.findViewById(R.id.cell_put_product_media);
        waitFor("the video in the form", () -> media.getVideoPath() != null);
        // The cut is 6 − 2 = 4 s, within half a second.
        assertEquals(4.0, seconds(new File(media.getVideoPath())), 0.5);
        video.delete();
    }

    /** A video that is gone when the cut screen opens: the screen says so and closes without reading it. */
    @Test
    public void cutVideoGone() throws Exception {
        // The file exists while the picker lists it and is deleted just before 完成.
        final HomeActivity home = openMe("jadeshop", "store123");
        File video = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "gone.mp4"), 5);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickVideoForRelease(home)).setup().get();
        settle(200);
        tap(withText(picker, "00:05"));
        assertTrue(video.delete());
        // A device's media retriever cannot open a missing file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getPath()), new IllegalArgumentException());
        tap(withText(picker, "完成(1/1)"));
        VideoEditActivityV2 edit = Robolectric.buildActivity(VideoEditActivityV2.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // The screen must show the missing-file toast and finish at once.
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /** Opens the release form and its 选择视频; answers the picker request the form starts. */
    private static Intent pickVideoForRelease(final HomeActivity home) throws Exception {
        // The last grid tile is the add-video one; it opens the media dialog, and 选择视频 starts the
        // picker.
        tap(withText(home, "发布商品"));
        waitFor("the release form", () -> withText(home, "模板") != null);
        RecyclerView grid = home.findViewById(R.id.rv_grid_video_or_pics);
        tap(grid.getChildAt(grid.getChildCount() - 1));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择视频"));
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Rule: a video over 10 s shows a 10 s window, and the selection never gets shorter than 3 s. */
    @Test
    public void videoRangeLimits() throws Exception {
        // A 15 s video opened straight in the cut screen.
        VideoEditActivityV2 edit = openVideoEdit(video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4"), 15));
        RangeSeekBar bar = seekBar(edit.getWindow().getDecorView());
        assertEquals(0, bar.getSelectedMinValue());
        // A video over 10 s starts with a 10000 ms window.
        assertEquals(10000, bar.getSelectedMaxValue());
        // The right thumb dragged from 10000 to 500 ms stops at 3000, the shortest allowed
        // selection.
        drag(bar, 10000, 500, 10000);
        assertEquals(3000, bar.getSelectedMaxValue());
        tap(edit.findViewById(R.id.iv_finish));
        waitFor("the cut", () -> "剪切成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cut is written to cache/video/cut.mp4 under external storage and lasts 3 s, within
        // half a second.
        assertEquals(3.0, seconds(new File(Environment.getExternalStorageDirectory(), "cache/video/cut.mp4")), 0.5);
    }

    /** Starts the cut screen for a video the way the picker does. */
    private static VideoEditActivityV2 openVideoEdit(File video) throws Exception {
        // The path goes in the "video_url_flag" extra, the same extra the picker's start intent is
        // expected to carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivityV2.class)
                .putExtra("video_url_flag", video.getPath());
        VideoEditActivityV2 edit = Robolectric.buildActivity(VideoEditActivityV2.class, intent).setup().get();
        settle(300);
        return edit;
    }

    /** Drags a thumb of the range bar from one time to another, as a finger does. */
    private static void drag(RangeSeekBar bar, long fromMs, long toMs, long maxMs) throws Exception {
        // The thumb width is 12 dp, and the track between both thumb widths maps linearly from 0
        // to maxMs. For example, with density 1 and width 324: thumb 12, usable 300, so 2000 of
        // 6000 ms is x = 12 + 300 × 2000 / 6000 = 112.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density, usable = bar.getWidth() - 2 * thumb;
        float from = thumb + usable * fromMs / maxMs, to = thumb + usable * toMs / maxMs, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        // A midway MOVE between DOWN and UP lets the bar see the thumb being dragged, not just
        // tapped.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
        settle(100);
    }

    /**
     * Depth-first; returns the first RangeSeekBar found, visible or not, or null.
     */
    private static RangeSeekBar seekBar(View view) {
        if (view instanceof RangeSeekBar) return (RangeSeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RangeSeekBar bar = seekBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    /** A test-pattern video of the given length, made with ffmpeg, with the length the device's media tools read. */
    private static File video(File file, int secondsLong) throws Exception {
        // Test source at 160x120 and 10 fps; -y overwrites a file left from an earlier run, and
        // stderr is merged into the process output.
        file.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + secondsLong + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        // A nonzero exit means ffmpeg failed, which fails the test here.
        assertEquals(0, p.waitFor());
        // The shadow media retriever returns the duration only if it is registered; the ffprobe
        // seconds are rounded to ms, so 6 s is registered as "6000".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(seconds(file) * 1000)));
        return file;
    }

    private static double seconds(File video) throws Exception {
        // csv=p=0 prints only the duration value, such as "6.000000", which is then parsed.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    /** An on-shelf product is taken off the shelf from its menu, then put back from the off-shelf tab. */
    @Test
    public void offAndOnShelf() throws Exception {
        // Product 2 is on the shelf in the seed; its is_sold flag must turn true, then false
        // again, which also restores it.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "商品管理"));
        waitFor("the product list", () -> withText(home, "糯种飘花贵妃镯") != null);
        View item = itemOf(withText(home, "糯种飘花贵妃镯"));
        tap(withText(item, "下架"));
        confirm();
        waitFor("the product off the shelf", () -> Boolean.TRUE.equals(product(2).get("is_sold")));
        waitFor("the toast", () -> "下架成功".equals(lastToast()));
        tap(withText(home, "已下架"));
        waitFor("the off-shelf list", () -> withText(home, "糯种飘花贵妃镯") != null);
        tap(withText(itemOf(withText(home, "糯种飘花贵妃镯")), "上架"));
        confirm();
        waitFor("the product on the shelf again", () -> Boolean.FALSE.equals(product(2).get("is_sold")));
    }

    /** An agent who owns a store opens 订单管理 on the Me tab and ships a paid order with a tracking number. */
    @Test
    public void shipStoreOrder() throws Exception {
        // The store owner's order 3 is paid and waiting to ship.
        final HomeActivity home = openStoreOrders();
        waitFor("the paid order", () -> withText(home, "和田玉平安牌") != null);
        Map<String, Object> order = record("orders", 3);
        // The ship button sits in a list row whose clicks go through the list's touch handling, so
        // touch sends real touch events instead of performClick.
        touch(itemOf(withText(home, "和田玉平安牌")).findViewById(R.id.tv_view_ship));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button; with an empty tracking number it is refused
        // with a toast.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("快递单号不能为空", lastToast());
        type(dialog.findViewById(R.id.et_tracking_number), "SF1234567890");
        tap(dialog.findViewById(android.R.id.button1));
        waitFor("the shipped order", () -> "SHIPPED".equals(order.get("state")));
        assertEquals("SF1234567890", order.get("tracking_no"));
        waitFor("the answer", () -> "发货成功".equals(lastToast()));
        // State, state name and shipping fields are reset so the order is back to waiting for
        // shipment.
        order.put("state", "SHIPPING");
        order.put("state_name", "待发货");
        order.remove("tracking_no");
        order.remove("shipped_at");
    }

    /** Rule: an on-shelf product offers 下架 but not 上架 or 删除; an off-shelf one offers 上架 and 删除 but not 下架. */
    @Test
    public void shelfActionsFollowTheState() throws Exception {
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "商品管理"));
        tap(withText(home, "已上架"));
        // Searching only this tab's fragment view keeps a row on the other tab's page from
        // matching.
        final View onShelf = page(home.getSupportFragmentManager(), ProductManagerYiShangJiaFragment.class);
        waitFor("an on-shelf product", () -> withText(onShelf, "糯种飘花贵妃镯") != null);
        assertNull(withText(onShelf, "冰种平安扣"));
        View on = itemOf(withText(onShelf, "糯种飘花贵妃镯"));
        assertNotNull(withText(on, "下架"));
        assertNull(withText(on, "上架"));
        assertNull(withText(on, "删除"));
        tap(withText(home, "已下架"));
        final View offShelf = page(home.getSupportFragmentManager(), ProductManagerYiXiaJiaFragment.class);
        waitFor("an off-shelf product", () -> withText(offShelf, "冰种平安扣") != null);
        assertNull(withText(offShelf, "糯种飘花贵妃镯"));
        View off = itemOf(withText(offShelf, "冰种平安扣"));
        assertNotNull(withText(off, "上架"));
        assertNotNull(withText(off, "删除"));
        assertNull(withText(off, "下架"));
    }

    /** Touches a view inside a list row; the list's touch listener (BaseQuickAdapter child clicks) takes it. */
    static void touch(View view) throws InterruptedException {
        // Starts at the view's centre and adds each ancestor's left and top minus its scroll, up
        // to the RecyclerView. For example, a 40 × 20 button at (100, 10) in a row at top 200
        // gives (120, 220).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        View v = view;
        while (!(v instanceof RecyclerView)) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
            v = (View) v.getParent();
        }
        // DOWN and UP at the same point read as a tap to the list's touch listener.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    /** The view of the shown fragment of this class, looked for among all fragments and their children. */
    private static View page(FragmentManager manager, Class<? extends Fragment> type) {
        // Depth-first over the manager's fragments and their child managers; an instance without a
        // view is passed over, but its children are still searched.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
            View inner = page(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A store page lists its products; follow tells "already following" from a new follow. */
    @Test
    public void storePageFollow() throws Exception {
        // The buyer already follows owner 6 in the seed, so following again must only say so and
        // leave one record.
        final HomeActivity home = openMe("buyer", "buyer123");
        final View yunnan = openStore(home, 2, 6);
        waitFor("the store and its products", () -> withText(yunnan, "瑞丽玉器行") != null && withText(yunnan, "满绿珠链") != null);
        yunnan.findViewById(R.id.fl_attention).performClick();
        waitFor("the answer", () -> "您已关注了".equals(lastToast()));
        assertEquals(1, follows(1, 6));

        // Owner 2 is not followed yet, so the tap adds exactly one follow, which is removed at the
        // end.
        final View jade = openStore(home, 1, 2);
        waitFor("the other store", () -> withText(jade, "翡翠小店") != null);
        jade.findViewById(R.id.fl_attention).performClick();
        waitFor("the new follow", () -> follows(1, 2) == 1);
        waitFor("the toast", () -> "关注成功".equals(lastToast()));
        server.collection("follows").removeIf(f -> num(f.get("user_id")) == 1 && num(f.get("following_user_id")) == 2);
    }

    /** A category picked in a store page's filter is shown whole in the hint strip, a title with a colon too. */
    @Test
    public void storePageCategoryHintShowsATitleWithAColonWhole() throws Exception {
        // A second-level category under parent 1 whose title holds a colon, added for this test
        // and removed in finally.
        Map<String, Object> category = new HashMap<>();
        category.put("id", 1501);
        category.put("parent_id", 1);
        category.put("title", "挂件:福瓜");
        server.collection("product-categories").add(category);
        // Makes store 2 a favourite of the buyer, so the store page can be opened from the
        // favourites.
        ProductActionJobTest.post("key-buyer", "users/1/favorite-stores/2", "sid", "2");
        try {
            final HomeActivity home = openFavouriteStorePage();
            final View store = page(home.getSupportFragmentManager(), StoreDetailHomeFrag.class);
            waitFor("the categories", () -> withText(store.findViewById(R.id.ll_category_panel), "挂件:福瓜") != null);
            tap(store.findViewById(R.id.tv_sort));
            touch(withText(store.findViewById(R.id.ll_category_panel), "挂件:福瓜"));
            // The hint strip leaves "不限" once a category is picked.
            waitFor("the hint", () -> withText(store.findViewById(R.id.rv_category_hint), "不限") == null);
            assertNotNull(withText(store.findViewById(R.id.rv_category_hint), "挂件:福瓜"));
        } finally {
            server.collection("product-categories").remove(category);
            // Every favourite store of user 1 is removed, not only store 2.
            server.collection("favorite-stores").removeIf(f -> num(f.get("user_id")) == 1);
        }
    }

    /** Opens a store page the way the store lists do (UserHomeFrag, the favourite stores). */
    private static View openStore(HomeActivity home, int storeId, int ownerId) throws Exception {
        // The first argument is true only when the signed-in user's store is this one.
        StoreDetailHomeFrag page = StoreDetailHomeFrag.getInstance(App.getUserStoreId() == storeId, storeId, ownerId);
        FragHelper.getInstance().switchFragHasBack(home, R.id.act_home, page);
        settle(300);
        // The fragment's view is read after the settle; the follow button and the lists are looked
        // up from it.
        return page.getView();
    }

    /**
     * Counts follow records for the pair, so a duplicate follow would show up as 2.
     */
    private static int follows(int uid, int fuid) {
        int n = 0;
        for (Map<String, Object> f : server.collection("follows")) {
            if (num(f.get("user_id")) == uid && num(f.get("following_user_id")) == fuid) n++;
        }
        return n;
    }

    private static Map<String, Object> store(int id) {
        return record("stores", id);
    }

    private static Map<String, Object> product(int id) {
        return record("products", id);
    }

    /**
     * First record with this id, or null.
     */
    static Map<String, Object> record(String collection, int id) {
        for (Map<String, Object> r : server.collection(collection)) if (num(r.get("id")) == id) return r;
        return null;
    }

    /**
     * null reads as -1; a value that is not a Number fails the cast.
     */
    static long num(Object o) {
        return o == null ? -1 : ((Number) o).longValue();
    }

    /** The row a view belongs to: its ancestor directly under the list. */
    static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view must lie inside a RecyclerView; the returned view is the row placed directly in
        // it.
        return view;
    }

    /** The shown text view with exactly this text under the view, or null. */
    static TextView withText(View root, String text) {
        // Exact text match through contentEquals; a subtree under a view that is not VISIBLE is
        // skipped.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the picker the screen has just opened with these files, as PictureSelectorActivity does. */
    private static void pick(HomeActivity home, File... files) throws Exception {
        // Takes the next activity started for a result, and it must be the picker.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (File file : files) {
            // Files ending in .mp4 are passed as videos and all others as images; each compress
            // path is the file itself.
            boolean video = file.getName().endsWith(".mp4");
            LocalMedia media = new LocalMedia(file.getPath(), 0, video ? PictureConfig.TYPE_VIDEO : PictureConfig.TYPE_IMAGE);
            media.isImage = !video;
            media.setCompressPath(file.getPath());
            medias.add(media);
        }
        shadowOf(home).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, medias));
        settle(200);
    }

    /** A small PNG file made for the test. */
    private static File image(String name) throws Exception {
        // An 8 × 8 PNG in the app's cache directory; a second call with the same name overwrites
        // it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The text of the last toast, also of one shown with its own view (ToastUtils.msg). */
    private static String lastToast() {
        // A toast with its own view has no text that ShadowToast can read, so the text view inside
        // that view is read instead; null if it is missing.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(com.hhl.library.R.id.text);
        return text == null ? null : text.getText().toString();
    }

    /** Presses OK on the confirmation dialog that is showing. */
    private static void confirm() throws Exception {
        // The settle lets the dialog appear before its OK button is looked up.
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    /** Taps a view as a finger does: the touch lands on the nearest clickable view. */
    static void tap(View view) throws InterruptedException {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs to the nearest clickable ancestor, so a label inside a row or
        // button taps its container.
        view.performClick();
        settle(100);
    }

    /** Signs in the seed's agent who owns a store (和田玉坊) and taps the Me tab's business tile 订单管理. */
    static HomeActivity openStoreOrders() throws Exception {
        // The tile may load after the Me tab is shown, so it is waited for.
        final HomeActivity home = openMe("hetian", "agent123");
        waitFor("the 订单管理 tile", () -> withText(home, "订单管理") != null);
        tap(withText(home, "订单管理"));
        return home;
    }

    /** Signs in the store owner of 翡翠小店 and taps 编辑 on his product with this title in 商品管理. */
    private static HomeActivity openEditForm(String title) throws Exception {
        // 编辑 is looked up inside the row with the title, so another product's row is not hit.
        final HomeActivity home = openMe("jadeshop", "store123");
        tap(withText(home, "商品管理"));
        waitFor("my product", () -> withText(home, title) != null);
        tap(withText(itemOf(withText(home, title)), "编辑"));
        waitFor("the product in the form", () -> withText(home, "保存") != null);
        return home;
    }

    /** The buyer's favourite store 瑞丽玉器行 (the caller makes it one), opened from Me → 收藏 → 店铺. */
    static HomeActivity openFavouriteStorePage() throws Exception {
        // Each step waits for the next list, because favourites and store lists load from the
        // server.
        final HomeActivity home = openMe("buyer", "buyer123");
        tap(home.findViewById(R.id.ll_collections));
        waitFor("my favourites", () -> withText(home.getWindow().getDecorView(), "店铺") != null);
        tap(withText(home.getWindow().getDecorView(), "店铺"));
        waitFor("the favourite store", () -> withText(home.getWindow().getDecorView(), "瑞丽玉器行") != null);
        tap(withText(home.getWindow().getDecorView(), "瑞丽玉器行"));
        waitFor("the store page", () -> page(home.getSupportFragmentManager(), StoreDetailHomeFrag.class) != null);
        return home;
    }

    /** Signs in with the stand-in's login answer, starts the launcher and opens the Me tab. */
    static HomeActivity openMe(String account, String password) throws Exception {
        // Unlike RequirementJobTest's startHome, no text is waited for; fixed settles are used
        // before and after the Me tab is tapped.
        signIn(account, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(200);
        home.findViewById(R.id.tv_tab_me).performClick();
        settle(300);
        return home;
    }
}
