/*
 * Signs in as different roles, opens the Me tab of a new HomeActivity and drives the business
 * tools behind it: agent store products, locks, real-name and store reviews, transshipments and
 * amendment requests. Each step is checked on the screen and in the server records the app
 * changes. openMe adds each controller to the static opened list, and logOut destroys them all and
 * clears the sign-in after every test. Tests fetch records by id with record, edit them in place
 * to set up a state, and restore the earlier values in finally blocks. Views are found by visible
 * text and tapped through the nearest ancestor that has a click listener.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The business grid of the Me tab and the agent, manager and admin tools behind it. */
public class BusinessJobTest extends AppTestCase {
    /**
     * Every business tool label. tools() filters the screen's texts through this list, so its
     * result keeps the screen's order, not this list's order.
     */
    private static final List<String> TOOLS = Arrays.asList("代理管理", "商品迁入", "商品迁出", "锁定管理", "订单管理",
            "业务中心", "实名认证", "店铺审核", "找货管理", "调货管理");

    /** The screens this test opened, closed at its end so their lists stop listening to the app's model events. */
    private static final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    @After
    public void logOut() {
        // Every screen opened by the test is destroyed, including the manager's screen left behind
        // when a test switches user.
        for (ActivityController<HomeActivity> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        // Later tests start signed out.
        User.clearLoginDatas();
    }

    /** Rule: BusinessPermission gives each role its tools, in bit order; admin gets the admin set; a plain user none. */
    @Test
    public void gridShowsEachRoleItsTools() throws Exception {
        // Between roles the sign-in is cleared, because openMe signs in again for the next
        // account.
        assertEquals(Arrays.asList("代理管理", "订单管理"), tools(openMe("agent", "agent123")));
        User.clearLoginDatas();
        assertEquals(Arrays.asList("锁定管理", "订单管理", "实名认证", "店铺审核", "找货管理", "调货管理"),
                tools(openMe("manager", "manager123")));
        User.clearLoginDatas();
        assertEquals(Arrays.asList("代理管理", "锁定管理", "订单管理", "实名认证", "店铺审核", "找货管理", "调货管理"),
                tools(openMe("admin", "admin123")));
        User.clearLoginDatas();
        assertEquals(new ArrayList<String>(), tools(openMe("buyer", "buyer123")));
    }

    /** The agent opens its store's product management and takes a product off the shelf. */
    @Test
    public void agentTakesStoreProductOffShelf() throws Exception {
        final HomeActivity home = openMe("agent", "agent123");
        click(home, "代理管理");
        waitFor("the agent store", () -> withText(home, "瑞丽玉器行") != null);
        click(home, "瑞丽玉器行");
        waitFor("the store's products", () -> withText(home, "糯种佛公吊坠") != null && withText(home, "满绿珠链") != null);
        // A Guangdong product is missing, so only the store's own products are listed.
        assertNull(withText(home, "冰种满绿圆条手镯"));
        Map<String, Object> product = record("products", 4);
        try {
            // 下架 is looked up in the same row as the product title, then confirmed in the dialog
            // that opens.
            tap(inRow(withText(home, "糯种佛公吊坠"), "下架"));
            tapIn(ShadowDialog.getLatestDialog(), "确定");
            // The app writes the change to the record, and the test polls that record.
            waitFor("the product off the shelf", () -> Boolean.TRUE.equals(product.get("is_sold")));
        } finally {
            product.put("is_sold", false);
        }
    }

    /** The manager extends the agent's lock by 7 days, then unlocks it; the row leaves the locked list. */
    @Test
    public void managerExtendsThenUnlocksAgentsLock() throws Exception {
        Map<String, Object> lock = record("locked-products", 1);
        // A shallow copy of the lock. The finally block clears and refills the live map, which
        // also drops any keys the app added.
        Map<String, Object> before = new HashMap<>(lock);
        lock.put("state", "locked");
        // Seven days after 2099-12-31 00:00:00 is 2100-01-07 00:00:00, the end the extension must
        // show and store.
        lock.put("expired_at", "2099-12-31 00:00:00");
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "锁定管理");
            waitFor("the agent's lock", () -> withText(home, "冰种观音挂件") != null);
            assertNotNull(withText(home, "锁定用户：agent"));
            click(home, "延长时间");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            waitFor("the extended end", () -> withText(home, "解锁时间:2100-01-07 00:00:00") != null);
            assertEquals("2100-01-07 00:00:00", lock.get("expired_at"));
            // The 商品已锁定 label unlocks the lock after confirmation.
            click(home, "商品已锁定");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            waitFor("the row gone", () -> withText(home, "冰种观音挂件") == null);
            assertEquals("unlocked", lock.get("state"));
        } finally {
            lock.clear();
            lock.putAll(before);
        }
    }

    /** The manager rejects newbie's real-name request with a reason; an empty reason is refused. */
    @Test
    public void managerRejectsRealNameWithReason() throws Exception {
        Map<String, Object> request = record("real-authentications", 1);
        request.put("state", "pending");
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "实名认证");
            waitFor("newbie's request", () -> withText(home, "newbie") != null && withText(home, "pending") != null);
            click(home, "查看实名详情");
            waitFor("the detail", () -> withText(home, "实名详情") != null);
            assertNoPlaceholders(home);
            home.onBackPressed();
            settle(300);
            click(home, "实名驳回");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Confirming with an empty reason leaves the request pending, and the dialog stays
            // open for the reason typed next.
            tapIn(dialog, "确定");
            settle(300);
            assertEquals("pending", request.get("state"));
            editIn(dialog).setText("身份证照片模糊");
            tapIn(dialog, "确定");
            waitFor("the row rejected", () -> withText(home, "rejected") != null);
            assertEquals("rejected", request.get("state"));
            assertEquals("身份证照片模糊", request.get("rejected_message"));
            // A rejected row no longer offers 实名通过.
            assertNull(withText(home, "实名通过"));
        } finally {
            request.put("state", "pending");
            request.remove("rejected_message");
        }
    }

    /** The manager edits newbie's store application: a new grade and region, and passes it on to payment. */
    @Test
    public void managerEditsStoreApplicationGradeAndRegion() throws Exception {
        Map<String, Object> enrollment = record("enrollments", 1);
        Map<String, Object> before = new HashMap<>(enrollment);
        enrollment.put("state", "pending");
        try {
            final HomeActivity home = openApplicationForm();
            // The spinners are searched inside the update button's parent, the edit form itself.
            View form = (View) home.findViewById(R.id.tv_update_infos).getParent();
            choose(form.findViewById(R.id.sp_store_grade), "营业店铺");
            click(home, "地区选择");
            RecyclerView regions = home.findViewById(R.id.rv_address);
            for (String region : new String[]{"云南省", "瑞丽市"}) {
                waitFor(region, () -> findAny(regions, region) != null);
                tap(findAny(regions, region));
                // Each tap loads the next region level, so the test settles before looking for the
                // next name.
                settle(900);
            }
            // The leading space is part of the region text the form shows.
            waitFor("the region", () -> withText(home, " 云南省 瑞丽市") != null);
            choose(form.findViewById(R.id.sp_store_status), "通过审核");
            click(home, "更新信息");
            waitFor("the updated application", () -> "paying".equals(enrollment.get("state")));
            // Checks the ids the server received for the chosen grade and region.
            assertEquals(10L, ((Number) enrollment.get("grade_id")).longValue());
            assertEquals(7L, ((Number) enrollment.get("region_id")).longValue());
        } finally {
            enrollment.clear();
            enrollment.putAll(before);
        }
    }

    /** Refusing a pending store application from its edit form rejects it. */
    @Test
    public void managerRefusesStoreApplicationFromEditForm() throws Exception {
        Map<String, Object> enrollment = record("enrollments", 1);
        Map<String, Object> before = new HashMap<>(enrollment);
        enrollment.put("state", "pending");
        try {
            final HomeActivity home = openApplicationForm();
            View form = (View) home.findViewById(R.id.tv_update_infos).getParent();
            choose(form.findViewById(R.id.sp_store_status), "拒绝");
            click(home, "更新信息");
            waitFor("the refused application", () -> "rejected".equals(enrollment.get("state")));
        } finally {
            enrollment.clear();
            enrollment.putAll(before);
        }
    }

    /** The manager opens the edit form of newbie's pending store application. */
    private static HomeActivity openApplicationForm() throws Exception {
        final HomeActivity home = openMe("manager", "manager123");
        click(home, "店铺审核");
        waitFor("newbie's application", () -> withText(home, "审核中") != null);
        click(home, "编辑");
        waitFor("the form", () -> withText(home, "更新信息") != null && withText(home, "展示店铺") != null);
        return home;
    }

    /** A rejected store application offers a reset, but no pass. */
    @Test
    public void rejectedStoreApplicationShowsResetButNoPass() throws Exception {
        Map<String, Object> enrollment = record("enrollments", 1);
        // Only the state is changed, so only the state is put back.
        Object state = enrollment.get("state");
        enrollment.put("state", "rejected");
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "店铺审核");
            waitFor("newbie's rejected application", () -> withText(home, "已拒绝") != null && withText(home, "重置") != null);
            assertNull(withText(home, "通过"));
        } finally {
            enrollment.put("state", state);
        }
    }

    /** The manager edits a fresh transshipment's remark; the detail shows it and its change record. */
    @Test
    public void managerEditsTransshipmentAndSeesChangeRecord() throws Exception {
        Map<String, Object> alloc = record("allocatings", 1);
        Map<String, Object> before = new HashMap<>(alloc);
        // A creation time of now makes the transshipment fresh, so it offers direct 修改. The next
        // test's old date makes it offer 申请修改 instead.
        alloc.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "调货管理");
            waitFor("the transshipment", () -> withText(home, "批号:DB20261210100000") != null);
            assertNotNull(withText(home, "始发地：广东省揭阳市"));
            click(home, "修改");
            waitFor("the edit form", () -> withText(home, "修改调货") != null && withText(home, "借调展示") != null);
            ((EditText) home.findViewById(R.id.et_note)).setText("改为长期展示");
            click(home, "发布");
            waitFor("the saved remark", () -> "改为长期展示".equals(alloc.get("remark")));
            waitFor("the list again", () -> withText(home, "批号:DB20261210100000") != null);
            click(home, "批号:DB20261210100000");
            waitFor("the detail", () -> withText(home, "改为长期展示") != null && withText(home, "孙丽") != null);
            click(home, "修改记录");
            waitFor("the change record", () -> withText(home, "备注：借调展示 → 改为长期展示") != null);
        } finally {
            alloc.clear();
            alloc.putAll(before);
            // Removes the change records made for this transshipment, found by allocating_id.
            server.collection("allocating-records").removeIf(r -> alloc.get("id").equals(r.get("allocating_id")));
        }
    }

    /** An old transshipment takes an amendment request; only the admin may approve it, which applies it. */
    @Test
    public void amendmentRequestIsApprovedByAdminOnly() throws Exception {
        Map<String, Object> alloc = record("allocatings", 1);
        Map<String, Object> before = new HashMap<>(alloc);
        alloc.put("created_at", "2026-11-01 10:00:00");
        // The new request is expected at index requests, just after the existing ones.
        int requests = server.collection("allocating-enrollments").size();
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "调货管理");
            waitFor("the old transshipment", () -> withText(home, "申请修改") != null);
            click(home, "申请修改");
            waitFor("the request form", () -> withText(home, "修改申请") != null && withText(home, "孙丽") != null);
            ((EditText) home.findViewById(R.id.et_receiver_name)).setText("周明");
            click(home, "提交申请");
            waitFor("the request", () -> server.collection("allocating-enrollments").size() == requests + 1);
            Map<String, Object> request = server.collection("allocating-enrollments").get(requests);
            assertEquals("pending", request.get("state"));
            assertEquals("周明", request.get("consignee"));
            // The request does not touch the transshipment until it is approved.
            assertEquals("孙丽", alloc.get("consignee"));
            waitFor("the list again", () -> withText(home, "审批") != null);
            click(home, "审批");
            waitFor("the pending request", () -> withText(home, "待审批") != null && withText(home, "李华") != null);
            // The manager sees neither the list's nor the detail's 同意.
            assertNull(withText(home, "同意"));
            click(home, "李华");
            waitFor("the request detail", () -> withText(home, "待审批详情") != null && withText(home, "周明") != null);
            assertNull(withText(home, "同意"));

            // Switching to admin. The manager's screen stays in opened and is closed by logOut.
            User.clearLoginDatas();
            final HomeActivity admin = openMe("admin", "admin123");
            click(admin, "调货管理");
            waitFor("the admin's list", () -> withText(admin, "审批") != null);
            click(admin, "审批");
            waitFor("the pending request", () -> withText(admin, "同意") != null);
            click(admin, "李华");
            waitFor("the request detail", () -> withText(admin, "待审批详情") != null);
            click(admin, "同意");
            waitFor("the request applied", () -> "accepted".equals(request.get("state")));
            waitFor("the result tip", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已同意申请") != null);
            // Approval applies the requested receiver to the transshipment.
            assertEquals("周明", alloc.get("consignee"));
        } finally {
            alloc.clear();
            alloc.putAll(before);
            server.collection("allocating-enrollments").removeIf(r -> alloc.get("id").equals(r.get("allocating_id")));
            server.collection("allocating-records").removeIf(r -> alloc.get("id").equals(r.get("allocating_id")));
        }
    }

    /**
     * Rule: a real-name request moves pending to finished (the user is verified); a store application moves pending to
     * rejected, back to pending on reset, then to paying and to finished, which opens the store.
     */
    @Test
    public void reviewsMoveBetweenTheirStates() throws Exception {
        Map<String, Object> request = record("real-authentications", 1);
        Map<String, Object> newbie = record("users", 7);
        // The profile map is the user's own nested map, so the app's edits show here and the
        // finally block resets them.
        Map<String, Object> profile = (Map<String, Object>) newbie.get("profile");
        // A copy of the roles, because finishing the store application adds ROLE_STORE to the
        // user's roles.
        List<Object> roles = new ArrayList<>((List<?>) newbie.get("roles"));
        Map<String, Object> enrollment = record("enrollments", 1);
        request.put("state", "pending");
        enrollment.put("state", "pending");
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "实名认证");
            waitFor("newbie's request", () -> withText(home, "pending") != null);
            click(home, "实名通过");
            waitFor("the row finished", () -> withText(home, "finished") != null);
            assertEquals("finished", request.get("state"));
            assertEquals(Boolean.TRUE, profile.get("verified"));
            // A finished request no longer offers 驳回.
            assertNull(withText(home, "实名驳回"));
            home.onBackPressed();
            settle(300);

            click(home, "店铺审核");
            waitFor("newbie's application", () -> withText(home, "审核中") != null);
            click(home, "查看详情");
            waitFor("the detail", () -> withText(home, "驳回") != null);
            click(home, "驳回");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_reject_message)).setText("资料不全");
            tapIn(dialog, "拒绝");
            waitFor("the row rejected", () -> withText(home, "已拒绝") != null && withText(home, "重置") != null);
            assertEquals("rejected", enrollment.get("state"));
            click(home, "重置");
            waitFor("the row pending", () -> withText(home, "审核中") != null);
            assertEquals("pending", enrollment.get("state"));

            click(home, "查看详情");
            waitFor("the detail", () -> withText(home, "店铺申请详情") != null);
            click(home, "通过");
            waitFor("the row paying", () -> withText(home, "支付中") != null);
            assertEquals("paying", enrollment.get("state"));
            // A second 通过 moves the application from paying to finished.
            click(home, "通过");
            waitFor("the row finished", () -> withText(home, "已完成") != null);
            assertEquals("finished", enrollment.get("state"));
            assertTrue(((List<?>) newbie.get("roles")).contains("ROLE_STORE"));
            boolean opened = false;
            // The store must have both the application's title and newbie's id 7 as owner.
            for (Map<String, Object> store : server.collection("stores")) opened |= "新手玉坊".equals(store.get("title")) && Long.valueOf(7).equals(((Number) store.get("owner_id")).longValue());
            assertTrue(opened);
        } finally {
            request.put("state", "pending");
            profile.put("verified", false);
            profile.remove("real_name");
            profile.remove("verified_at");
            enrollment.put("state", "pending");
            enrollment.remove("rejected_message");
            newbie.put("roles", roles);
            server.collection("stores").removeIf(store -> "新手玉坊".equals(store.get("title")));
        }
    }


    /** The manager creates a transshipment: destination from the region menu, goods from the product picker, one archive image. */
    @Test
    public void managerCreatesTransshipment() throws Exception {
        // The new transshipment is expected at index before.
        int before = server.collection("allocatings").size();
        try {
            final HomeActivity home = openMe("manager", "manager123");
            click(home, "调货管理");
            waitFor("the list", () -> withText(home, "审批") != null);
            home.findViewById(R.id.iv_delivery_release).performClick();
            waitFor("the new form", () -> withText(home, "新建调货") != null);
            ((EditText) home.findViewById(R.id.et_sender_name)).setText("陈刚");
            ((EditText) home.findViewById(R.id.et_receiver_name)).setText("刘洋");
            click(home, "选择目的地");
            // the drawer's slide runs on frames Robolectric doesn't draw; its rows are tapped in place
            RecyclerView regions = home.findViewById(R.id.rv_address);
            for (String region : new String[]{"云南省", "瑞丽市"}) {
                waitFor(region, () -> findAny(regions, region) != null);
                tap(findAny(regions, region));
                settle(500);
            }
            waitFor("the destination", () -> withText(home, "云南省 瑞丽市") != null);
            click(home, "点击添加");
            // The product picker shows the product's id 4 as a text, and its selectable cell is a
            // sibling of that text.
            waitFor("the product picker", () -> withText(home, "4") != null);
            tap(((View) withText(home, "4").getParent()).findViewById(R.id.cell));
            click(home, "确定");
            waitFor("the picked goods", () -> withText(home, "新建调货") != null && withText(home, "4") != null);
            home.findViewById(R.id.tv_add_save_image).findViewById(R.id.iv).performClick();
            settle(100);
            // 选择图片 in the chooser dialog starts the picture selector that pick answers.
            tapIn(ShadowDialog.getLatestDialog(), "选择图片");
            pick(home, image("archive.png"));
            click(home, "保存");
            waitFor("the transshipment", () -> server.collection("allocatings").size() == before + 1);
            Map<String, Object> made = server.collection("allocatings").get(before);
            assertEquals("陈刚", made.get("sender"));
            assertEquals("刘洋", made.get("consignee"));
            assertEquals(4L, ((Number) ((List<?>) made.get("product_ids")).get(0)).longValue());
            assertEquals(4L, ((Number) made.get("creator_id")).longValue());
            waitFor("the archive image", () -> !images(made).isEmpty());
        } finally {
            // Removes every transshipment added from index before on, with the images linked to
            // it.
            while (server.collection("allocatings").size() > before) {
                server.collection("allocating-images").removeAll(images(server.collection("allocatings").get(before)));
                server.collection("allocatings").remove(before);
            }
        }
    }

    private static List<Map<String, Object>> images(Map<String, Object> allocating) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Images belong to a transshipment through allocating_id.
        for (Map<String, Object> i : server.collection("allocating-images")) if (allocating.get("id").equals(i.get("allocating_id"))) found.add(i);
        return found;
    }

    /** Hands the picker's answer back: one small PNG made for the test. */
    private static void pick(HomeActivity home, File file) throws Exception {
        // The most recent activity started for a result must be the picture selector, and the
        // image goes back as that request's result.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), request.getComponent().getClassName());
        LocalMedia media = new LocalMedia(file.getPath(), 0, PictureConfig.TYPE_IMAGE);
        // The compress path is the same file as the path, so the app finds the image whichever
        // path it reads.
        media.setCompressPath(file.getPath());
        ArrayList<LocalMedia> medias = new ArrayList<>(Arrays.asList(media));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, medias));
        settle(200);
    }

    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8x8 black RGB PNG, written with the JVM's ImageIO into the app's cache directory.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Map<String, Object> record(String collection, long id) {
        // Ids are compared through longValue, so Integer and Long ids both match. A missing record
        // fails the test.
        for (Map<String, Object> r : server.collection(collection)) if (((Number) r.get("id")).longValue() == id) return r;
        throw new AssertionError("no " + collection + " " + id);
    }

    private static List<String> tools(HomeActivity home) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(home)) if (TOOLS.contains(text)) shown.add(text);
        return shown;
    }

    /** The view with this text in the same list row as the given view. */
    private static View inRow(View inside, String text) {
        View row = inside;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View found = find(row, text);
        if (found == null) fail("no " + text + " in the row");
        return found;
    }

    /** Picks the entry with this text in the spinner, as its drop-down does. */
    private static void choose(Spinner spinner, String entry) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are matched on their string form. setSelection notifies the spinner's
            // listener as a drop-down pick would, and the settle gives it time to run.
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                settle(100);
                return;
            }
        }
        fail("no " + entry + " in the spinner");
    }

    private static View findAny(View view, String text) {
        // Unlike find, visibility is ignored, because rows in the region drawer are tapped without
        // its slide being drawn.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAny(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapIn(Dialog dialog, String text) throws InterruptedException {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) fail("no " + text + " in the dialog");
        tap(view);
    }

    private static void tap(View view) throws InterruptedException {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle(100);
    }

    private static View find(View view, String text) {
        // GONE or INVISIBLE subtrees are skipped, so hidden buttons don't count as shown.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText editIn(Dialog dialog) {
        // Returns the dialog's first EditText in depth-first order, or null when it has none.
        return findEdit(dialog.getWindow().getDecorView());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in with the stand-in's login answer, starts the launcher and opens the Me tab. */
    private static HomeActivity openMe(String account, String password) throws Exception {
        signIn(account, password);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Added before any further step, so logOut destroys the screen even if a later wait fails.
        opened.add(controller);
        final HomeActivity home = controller.get();
        settle(200);
        click(home, "我的");
        // 联系我们 marks the Me tab as shown. The extra settle lets the business grid load for the
        // signed-in role.
        waitFor("the Me tab", () -> withText(home, "联系我们") != null);
        settle(500);
        return home;
    }
}
