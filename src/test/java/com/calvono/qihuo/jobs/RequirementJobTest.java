/*
 * Robolectric tests that drive the requirement ("找货") screens end to end and then check what the
 * test server recorded. Each test logs in through the login API, which sets the global user, then
 * starts HomeActivity and moves through the Me tab. It taps views by their shown text or by id,
 * then asserts on on-screen texts, toasts and the newest records in server collections such as
 * "new-requirements", "new-fulfillments", "comments", "fulfillments", "likes" and "follows". The
 * view lookups walk only visible subtrees depth-first, and taps climb to the nearest ancestor with
 * a click listener. Login state and server collections carry across calls, so openOldRequirement
 * runs as whichever account logged in last, and tests that change a shared record put it back in a
 * finally block.
 */
package com.calvono.qihuo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvono.qihuo.AppTestCase;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.business.fragment.requirement.RequirementDetailFrag;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.model.api.LoginApi;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Requirements ("找货"). */
public class RequirementJobTest extends AppTestCase {

    /**
     * Blocks on the first emission of the v2Login call and hands its body to User.initLoginDatas,
     * so every screen built afterwards runs as this account until the next login.
     */
    private static void login(String account, String password) {
        Login login = RetrofitFactory.getService(LoginApi.class).v2Login(account, password).blockingFirst().body();
        User.initLoginDatas(login);
    }

    /**
     * setup() takes the activity through its full start lifecycle; the market label "北京市场" is the
     * sign that the home tab finished loading before any test taps on it.
     */
    private static HomeActivity startHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("home", () -> withText(home, "北京市场") != null);
        return home;
    }

    /** Taps the shown text the way a finger does: the nearest view that takes clicks. */
    private static void tap(Activity act, String text) throws Exception {
        // Waiting first lets a screen that is still loading from the server show the text, instead
        // of failing the tap at once.
        waitFor(text, () -> withText(act, text) != null);
        // Only the activity's own decor view is searched, so popup windows and dialogs must be
        // reached through their own root views, as the tests do with tapIn.
        tapIn(act.getWindow().getDecorView(), text);
    }

    /** The shown view with this id (all its ancestors visible), or null. */
    private static View shown(Activity act, int id) {
        return shown(act.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE cuts off its whole subtree, so a
     * child of a hidden parent is never returned even if it is itself visible.
     */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike tapIn, the click goes to the matched view itself and does not climb to a clickable
     * ancestor, so the id must belong to the view that carries the listener.
     */
    private static void tapId(Activity act, int id) throws Exception {
        waitFor("view " + id, () -> shown(act, id) != null);
        shown(act, id).performClick();
        settle(200);
    }

    /**
     * Returns null when no shown view has the id; a shown view that is not a TextView fails the
     * cast.
     */
    private static String shownText(Activity act, int id) {
        View view = shown(act, id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * The manager account is the only one that sees the "找货管理" entry on the Me tab, as
     * onlyManagersGetTheRecommendBar checks with a buyer.
     */
    private static HomeActivity openAsManager() throws Exception {
        login("13800000004", "manager123");
        HomeActivity home = startHome();
        home.findViewById(R.id.tv_tab_me).performClick();
        tap(home, "找货管理");
        return home;
    }

    /**
     * Opens the account's own list through "我的找货"; the buyer account used by most tests already
     * has one seed requirement there.
     */
    private static HomeActivity openMyRequirements(String account, String password) throws Exception {
        login(account, password);
        HomeActivity home = startHome();
        home.findViewById(R.id.tv_tab_me).performClick();
        tap(home, "我的找货");
        return home;
    }

    /**
     * Walks the whole posting form: two-level category, two specs, description, a budget in 万, one
     * picture. It then checks the posted record, its detail and the list.
     */
    @Test
    public void postRequirementWithCategorySpecPictureAndBudgetShowsInMyRequirements() throws Exception {
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        // The seed entry must be listed before posting so the final check can show that the new
        // one is added beside it and does not replace it.
        waitFor("the seed requirement", () -> withText(home, "预算1万元左右找满绿观音挂件") != null);

        tapId(home, R.id.iv_delivery_release);
        tapId(home, R.id.ll_choose_category);
        tap(home, "挂件");
        tap(home, "观音");
        tap(home, "完成");
        // The category hint joins the first and second level names with a single space.
        assertEquals("挂件 观音", shownText(home, R.id.tv_category_hint));
        tapId(home, R.id.ll_choose_spec);
        tap(home, "冰种");
        tap(home, "满绿");
        tap(home, "完成");
        // Each chosen spec is followed by a space, so two picks end in a trailing space.
        assertEquals("冰种 满绿 ", shownText(home, R.id.tv_spec_hint));

        ((EditText) shown(home, R.id.et_desc)).setText("求冰种满绿观音一尊");
        // The budget keyboard starts in 万, so the single key "2" means 2 × 10000 = 20000, shown as
        // "2万" and posted as 20000.0.
        tapId(home, R.id.ll_set_price);
        View keyboard = shown(home, R.id.keyboard_view);
        tapIn(keyboard, "2");
        tapIn(keyboard, "确定");
        assertEquals("2万", shownText(home, R.id.tv_price_hint));

        // Robolectric grants no runtime permissions by default, so they are granted before the
        // media tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView media = (RecyclerView) shown(home, R.id.rv_delivery_choose);
        // The first grid child is the add tile; its menu is a popup window, read from the
        // application shadow because it sits outside the activity's decor view.
        media.getChildAt(0).performClick();
        settle(200);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapIn(menu, "选择图片");
        // The picker activity is never run: its start intent is captured and then answered with
        // receiveResult as if the user had chosen a file.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.intent.getComponent().getClassName());
        // A small temp file serves as the chosen picture; its compress path is the same file, so
        // the upload reads those bytes.
        File picture = File.createTempFile("guanyin", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia chosen = new LocalMedia(picture.getPath(), 0, PictureConfig.TYPE_IMAGE);
        chosen.setCompressPath(picture.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(chosen);
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        settle(200);

        tapId(home, R.id.bt_release_delivery);
        waitFor("the success page", () -> withText(home, "发布成功") != null);
        // last() gives the newest record, which here is the requirement this test just released.
        Map<String, Object> posted = last("new-requirements");
        assertEquals("求冰种满绿观音一尊", posted.get("content"));
        assertEquals(20000.0, ((Number) posted.get("budget")).doubleValue(), 0.001);
        // The category id is the seed's id for the category picked above, and exactly one image
        // must be attached.
        assertEquals(6L, ((Number) posted.get("category_id")).longValue());
        assertEquals(1, ((List<?>) posted.get("images")).size());

        tap(home, "查看详情");
        // The detail title alone is not enough, because the description must also appear among the
        // collected texts before the labels are checked.
        waitFor("the detail", () -> withText(home, "找货详情") != null && texts(home).toString().contains("求冰种满绿观音一尊"));
        assertNotNull(withText(home, "品类：观音"));
        assertNotNull(withText(home, "颜色：满绿"));

        // The list line is built as "预算" + budget + "元左右" + content, so 20000 shows as
        // "预算2万元左右求冰种满绿观音一尊".
        back(home);
        waitFor("my list with the new requirement", () -> withText(home, "预算2万元左右求冰种满绿观音一尊") != null);
        assertNotNull(withText(home, "预算1万元左右找满绿观音挂件"));
    }

    @Test
    public void aRequirementWithABudgetInYuanAndCentsOpensItsDetail() throws Exception {
        // Switching to 元 before the keyboard opens makes the keys a plain amount: 8, 8, 0, ".", 5
        // gives 880.5.
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        tapId(home, R.id.iv_delivery_release);
        ((EditText) shown(home, R.id.et_desc)).setText("找一只飘花手镯");
        tapId(home, R.id.tv_yuan);
        tapId(home, R.id.ll_set_price);
        // The keyboard view is looked up again for every key, in case a keypress rebuilds it.
        for (String key : new String[]{"8", "8", "0", ".", "5", "确定"}) tapIn(shown(home, R.id.keyboard_view), key);
        tapId(home, R.id.bt_release_delivery);
        waitFor("the success page", () -> withText(home, "发布成功") != null);
        assertEquals(880.5, ((Number) last("new-requirements").get("budget")).doubleValue(), 0.001);

        tap(home, "查看详情");
        // The detail shows whole yuan, so 880.5 appears as "880元"; the fraction is dropped, not
        // rounded up.
        waitFor("the detail", () -> withText(home, "找货详情") != null && withText(home, "预算880元左右找一只飘花手镯") != null);
    }

    @Test
    public void managerListsAllRequirementsOpensOneAndThePostersPage() throws Exception {
        // Runs as the manager, who sees the 推荐商品 and 私聊 actions that the buyer test expects to be
        // absent.
        HomeActivity home = openAsManager();
        assertEquals("找货管理", shownText(home, R.id.tv_title));
        tap(home, "预算1万元左右找满绿观音挂件");
        waitFor("the detail", () -> withText(home, "品类：观音") != null);
        assertNotNull(withText(home, "推荐商品"));

        tap(home, "私聊");
        // The chat screen is not launched; its intent is captured to check the target activity
        // class.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.netease.nim.uikit.session.activity.P2PMessageActivity", chat.getComponent().getClassName());

        // The avatar opens the poster's home page, which lists the same requirement.
        tapId(home, R.id.iv_pic);
        waitFor("the poster's page", () -> withText(home, "买家小王的主页") != null);
        assertNotNull(withText(home, "预算1万元左右找满绿观音挂件"));
    }

    @Test
    public void managerRecommendsTwoProductsBothShownToHimAndThePosterAndOpensOne() throws Exception {
        // The count is taken before anything is posted, so each new recommendation can be checked
        // as exactly one more record.
        int before = server.collection("new-fulfillments").size();
        HomeActivity home = openAsManager();
        tap(home, "预算1万元左右找满绿观音挂件");
        tap(home, "推荐商品");
        tap(home, "冰种观音挂件");
        // The product choice asks for confirmation in a dialog whose window is separate from the
        // activity, so its decor view is searched.
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the answer", () -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.collection("new-fulfillments").size());
        Map<String, Object> fulfillment = last("new-fulfillments");
        // The record must link requirement 1 to user 4.
        assertEquals(1L, ((Number) fulfillment.get("new_requirement_id")).longValue());
        assertEquals(4L, ((Number) fulfillment.get("user_id")).longValue());
        tap(home, "推荐商品");
        waitFor("the products", () -> withText(home, "满绿珠链") != null);
        assertNoPlaceholders(home);
        tap(home, "满绿珠链");
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The latest toast already reads "推荐成功" from the first recommendation, so waiting on the
        // toast would pass at once; the wait is on the record count instead.
        waitFor("the second recommendation", () -> server.collection("new-fulfillments").size() == before + 2);

        // After the second confirmation the screen is back on the detail, which must list both
        // recommended products.
        waitFor("both on the detail", () -> withText(home, "找货详情") != null
                && withText(home, "冰种观音挂件") != null && withText(home, "满绿珠链") != null);
        assertNoPlaceholders(home);
        tap(home, "冰种观音挂件");
        waitFor("the product page", () -> withText(home, "找相似") != null);
        // Opening a recommended product leads to its product page, which shows the product's
        // location line.
        assertNotNull(withText(home, "所在地：揭阳市"));

        // A fresh login and HomeActivity as the poster shows that both recommendations reach the
        // poster's view too.
        HomeActivity poster = openMyRequirements("13800000001", "buyer123");
        tap(poster, "预算1万元左右找满绿观音挂件");
        waitFor("both for the poster", () -> withText(poster, "冰种观音挂件") != null && withText(poster, "满绿珠链") != null);
        assertNoPlaceholders(poster);
    }

    @Test
    public void oldRequirementDetailTakesACommentARecommendationALikeAndItsComment() throws Exception {
        // Logs in as user 2, who is not the poster, so the recommend action is allowed here.
        login("13800000002", "store123");
        HomeActivity home = openOldRequirement();

        ((EditText) shown(home, R.id.emojicon_edit_text)).setText("我这有一只，56圈口");
        tapId(home, R.id.submit_btn);
        waitFor("the comment", () -> withText(home, "我这有一只，56圈口") != null);
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
        // The comment record names requirement 1 and user 2.
        Map<String, Object> comment = last("comments");
        assertEquals(1L, ((Number) comment.get("requirement_id")).longValue());
        assertEquals(2L, ((Number) comment.get("user_id")).longValue());

        // tv_recommend opens a text form for the recommendation; "发布" submits it and returns to
        // the detail.
        tapId(home, R.id.tv_recommend);
        ((EditText) shown(home, R.id.et_desc)).setText("推荐冰种手镯，可到店看货");
        tap(home, "发布");
        waitFor("the recommendation on the detail", () -> withText(home, "推荐冰种手镯，可到店看货") != null);
        Map<String, Object> fulfillment = last("fulfillments");
        assertEquals(1L, ((Number) fulfillment.get("requirement_id")).longValue());
        assertEquals(2L, ((Number) fulfillment.get("user_id")).longValue());

        tapId(home, R.id.tv_like);
        waitFor("the like", () -> "+1".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one like may exist for this fulfillment by user 2; Long.equals matches only
        // values stored as Long, so the server must store these ids as Long.
        assertEquals(1, server.collection("likes").stream().filter(l -> "fulfillments".equals(l.get("target"))
                && fulfillment.get("id").equals(l.get("target_id")) && Long.valueOf(2).equals(l.get("user_id"))).count());

        // Tapping the recommendation opens its own detail, whose comments load through the main
        // Retrofit call factory.
        tap(home, "推荐冰种手镯，可到店看货");
        waitFor("its comments", () -> answered(RetrofitHelper.getSingleton().getRetrofit().callFactory(), "/comments"));
        ((EditText) shown(home, R.id.emojicon_edit_text)).setText("圈口能再大点吗");
        tapId(home, R.id.submit_btn);
        waitFor("the recommendation's comment", () -> withText(home, "圈口能再大点吗") != null);
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
        // A comment sent from a recommendation's detail carries the fulfillment id rather than
        // only the requirement id.
        assertEquals(fulfillment.get("id"), last("comments").get("fulfillment_id"));
    }

    @Test
    public void aRequirementNeedsTextAndABudgetAndASpecNeedsACategoryFirst() throws Exception {
        // Five refusals are checked in order: spec before category, empty description, cancelled
        // budget, a category with no second level, and finally no record posted.
        int before = server.collection("new-requirements").size();
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        tapId(home, R.id.iv_delivery_release);

        tapId(home, R.id.ll_choose_spec);
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        tapId(home, R.id.bt_release_delivery);
        assertEquals("内容描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) shown(home, R.id.et_desc)).setText("找一只糯种手镯");
        tapId(home, R.id.ll_set_price);
        tapIn(shown(home, R.id.keyboard_view), "3");
        // 取消 discards the keyed-in 3, so the budget stays empty and release is refused.
        tapIn(shown(home, R.id.keyboard_view), "取消");
        tapId(home, R.id.bt_release_delivery);
        assertEquals("预算不能为空", ShadowToast.getTextOfLatestToast());

        tapId(home, R.id.ll_choose_category);
        tap(home, "手镯");
        tap(home, "完成");
        // Picking only the first level "手镯" and pressing 完成 is refused; a second-level category is
        // required.
        assertEquals("需选择二级分类", ShadowToast.getTextOfLatestToast());
        // The count is compared with the one taken before, so none of the refused releases may
        // have reached the server.
        assertEquals(before, server.collection("new-requirements").size());
    }

    @Test
    public void theSpecPickerAsksForASpecBeforeDone() throws Exception {
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        tapId(home, R.id.iv_delivery_release);
        tapId(home, R.id.ll_choose_category);
        tap(home, "挂件");
        tap(home, "观音");
        tap(home, "完成");
        tapId(home, R.id.ll_choose_spec);
        waitFor("the specs", () -> withText(home, "冰种") != null);
        // 完成 with no spec chosen is refused.
        tap(home, "完成");
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        tap(home, "冰种");
        tap(home, "完成");
        // After one pick, the hint is that spec followed by a space.
        assertEquals("冰种 ", shownText(home, R.id.tv_spec_hint));
    }

    @Test
    public void aRequirementWhoseVideoCannotBeUploadedIsDeletedAgain() throws Exception {
        // The count before the test must be restored at the end, because the requirement created
        // before the failed upload has to be deleted again.
        int before = server.collection("new-requirements").size();
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        tapId(home, R.id.iv_delivery_release);
        ((EditText) shown(home, R.id.et_desc)).setText("看视频找同款");
        tapId(home, R.id.ll_set_price);
        tapIn(shown(home, R.id.keyboard_view), "5");
        tapIn(shown(home, R.id.keyboard_view), "确定");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) shown(home, R.id.rv_delivery_choose)).getChildAt(0).performClick();
        settle(200);
        tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "选择视频");
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        File video = File.createTempFile("tongkuan", ".mp4");
        ArrayList<LocalMedia> result = new ArrayList<>();
        // The video entry has a 3000 ms duration; its file is then deleted, so the upload of the
        // video cannot succeed.
        result.add(new LocalMedia(video.getPath(), 3000, PictureConfig.TYPE_VIDEO));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        settle(200);
        // The assertion makes sure the file is really gone before release.
        assertTrue(video.delete());

        tapId(home, R.id.bt_release_delivery);
        // The failure toast may come after several calls, so showedToast is used rather than the
        // latest toast.
        waitFor("the failure", () -> ShadowToast.showedToast("发布失败"));
        waitFor("the requirement deleted again", () -> server.collection("new-requirements").size() == before);
        assertNull(withText(home, "发布成功"));
    }

    @Test
    public void onlyManagersGetTheRecommendBarAndAPosterCannotRecommendToHimself() throws Exception {
        // As a buyer, the Me tab has no manager entry and the detail has no recommend bar or chat.
        HomeActivity home = openMyRequirements("13800000001", "buyer123");
        assertNull(withText(home, "找货管理"));
        tap(home, "预算1万元左右找满绿观音挂件");
        waitFor("the detail", () -> withText(home, "品类：观音") != null);
        assertNull(withText(home, "推荐商品"));
        assertNull(withText(home, "私聊"));
        tapId(home, R.id.iv_pic);
        // A fixed settle replaces a wait here, because the check is that the poster's page does
        // not appear.
        settle(300);
        assertNull(withText(home, "买家小王的主页"));

        int before = server.collection("fulfillments").size();
        // Still logged in as the buyer who posted requirement 1, so recommending on one's own
        // requirement is refused with a toast.
        HomeActivity again = openOldRequirement();
        tapId(again, R.id.tv_recommend);
        assertEquals("不能推荐给自己哦", ShadowToast.getTextOfLatestToast());
        // The recommendation form's release button must not appear and no fulfillment may be
        // added.
        assertNull(shown(again, R.id.tv_release));
        assertEquals(before, server.collection("fulfillments").size());
    }

    @Test
    public void aProductFoundBySearchIsRecommendedOnceToARequirement() throws Exception {
        // The fourth seed product gets a fractional price for this test; the old value is kept and
        // put back in finally.
        Map<String, Object> product = server.collection("products").get(3);
        Object price = product.put("price", 980.5);
        try {
            HomeActivity home = openAsManager();
            tap(home, "预算1万元左右找满绿观音挂件");
            tap(home, "推荐商品");
            // Two identical attempts: the first recommendation succeeds and the second of the same
            // product is refused, leaving exactly one record.
            for (int attempt = 0; attempt < 2; attempt++) {
                tapId(home, R.id.fl_search_fulfillments);
                EditText query = (EditText) shown(home, R.id.et_product_title);
                query.setText("佛公");
                // onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's
                // search key does.
                query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // The unmatched product must be gone, so the list shown is the search result and
                // not the unfiltered list.
                waitFor("the search hit", () -> withText(home, "糯种佛公吊坠") != null && withText(home, "满绿珠链") == null);
                tap(home, "糯种佛公吊坠");
                tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
                String expected = attempt == 0 ? "推荐成功" : "推荐失败";
                waitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
                // Only after the first success does the test reopen 推荐商品 for the second attempt.
                if (attempt == 0) tap(home, "推荐商品");
            }
            assertEquals(1, server.collection("new-fulfillments").stream().filter(f -> Long.valueOf(1).equals(f.get("new_requirement_id"))
                    && Long.valueOf(4).equals(f.get("product_id"))).count());
            // 980.5 is shown in whole yuan as "980元" on the detail.
            waitFor("it on the detail at 980.5, in whole yuan", () -> withText(home, "找货详情") != null && withText(home, "980元") != null);
        } finally {
            product.put("price", price);
        }
    }

    @Test
    public void tappingAnothersCommentTurnsTheNextSendIntoAReplyAndOnlyOwnCommentsDelete() throws Exception {
        // User 6 posts a comment first, which user 3 then replies to.
        login("13800000006", "store123");
        HomeActivity first = openOldRequirement();
        ((EditText) shown(first, R.id.emojicon_edit_text)).setText("云南这边有货");
        tapId(first, R.id.submit_btn);
        waitFor("the first comment", () -> withText(first, "云南这边有货") != null);

        login("13800000003", "agent123");
        HomeActivity home = openOldRequirement();
        // Sending with an empty field is refused before anything is posted.
        tapId(home, R.id.submit_btn);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        tap(home, "云南这边有货");
        // Tapping another's comment turns the input into a reply: its hint becomes "回复：" plus that
        // commenter's name.
        assertEquals("回复：瑞丽玉器行", ((EditText) shown(home, R.id.emojicon_edit_text)).getHint().toString());
        ((EditText) shown(home, R.id.emojicon_edit_text)).setText("价格多少");
        tapId(home, R.id.submit_btn);
        waitFor("the reply", () -> "回复发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reply lines read " 回复 " + name + ":" + text, with a leading space.
        waitFor("the reply in the list", () -> withText(home, " 回复 瑞丽玉器行:价格多少") != null);
        // After a reply is sent, the hint goes back to the default, so the next send is a plain
        // comment again.
        assertEquals("请输入...", ((EditText) shown(home, R.id.emojicon_edit_text)).getHint().toString());
        Map<String, Object> reply = last("comments");
        assertEquals(1L, ((Number) reply.get("requirement_id")).longValue());
        // The reply record points at user 6, the author of the comment that was tapped.
        assertEquals(6L, ((Number) reply.get("to_user_id")).longValue());

        // Only the viewer's own rows offer tv_delete; the other user's comment row has none.
        assertNull(shown(row(withText(home, "云南这边有货")), R.id.tv_delete));
        tapIn(row(withText(home, " 回复 瑞丽玉器行:价格多少")), "删除");
        waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(withText(home, " 回复 瑞丽玉器行:价格多少"));
        // contains compares maps by content, so the deleted reply's map must be absent from the
        // collection.
        assertFalse(server.collection("comments").contains(reply));
    }

    /** Following from a recommendation's detail follows the one who recommended. */
    @Test
    public void followingFromARecommendationFollowsItsAuthor() throws Exception {
        // User 6 posts a recommendation; user 3 then follows its author from the recommendation's
        // detail.
        login("13800000006", "store123");
        HomeActivity home = openOldRequirement();
        tapId(home, R.id.tv_recommend);
        ((EditText) shown(home, R.id.et_desc)).setText("瑞丽有冰种手镯，欢迎看货");
        tap(home, "发布");
        waitFor("the recommendation", () -> withText(home, "瑞丽有冰种手镯，欢迎看货") != null);

        login("13800000003", "agent123");
        HomeActivity agent = openOldRequirement();
        tap(agent, "瑞丽有冰种手镯，欢迎看货");
        waitFor("its comments", () -> answered(RetrofitHelper.getSingleton().getRetrofit().callFactory(), "/comments"));
        tapId(agent, R.id.tv_attention);
        // The follow request goes through the no-upload Retrofit client, so its call factory is
        // the one watched for "/followings".
        waitFor("the follow", () -> answered(RetrofitHelper.getSingleton().getNoUpload().callFactory(), "/followings"));
        try {
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            assertTrue(server.collection("follows").stream().anyMatch(f -> Long.valueOf(3).equals(f.get("user_id"))
                    && Long.valueOf(6).equals(f.get("following_user_id"))));
        } finally {
            // Every follow by user 3 is removed, not only the new one, so later tests start with
            // no follows for that user.
            server.collection("follows").removeIf(f -> Long.valueOf(3).equals(f.get("user_id")));
        }
    }

    /**
     * The old detail as RequirementFrag opens it (FragHelper over the tabs): the notification route
     * (CustomNotificationReceiver, HomeActivity) carries no requirement id and ends at NewsFrag.
     */
    private static HomeActivity openOldRequirement() throws Exception {
        // The detail fragment for requirement 1 is put over the main fragment with a back entry;
        // the activity's own views for it are not used.
        HomeActivity home = startHome();
        FragHelper.getInstance().switchFragHasBack(home, R.id.act_home, home.mMainFrag,
                RequirementDetailFrag.getInstance(1, 0), true);
        waitFor("the old requirement", () -> withText(home, "求一只冰种手镯，预算一万左右") != null);
        // The comments call must be answered first, so a comment sent next is not overwritten by a
        // late list load.
        waitFor("its comments", () -> answered(RetrofitHelper.getSingleton().getRetrofit().callFactory(), "/comments"));
        return home;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view must lie inside a RecyclerView; the walk stops at the child placed directly in
        // it, which is the row.
        return view;
    }

    /**
     * Only the key-down is sent, straight to onKeyDown, which is enough for the activity's back
     * handling; settle(300) gives the fragment pop time.
     */
    private static void back(Activity act) throws Exception {
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /**
     * The newest record is the last in the list; an empty collection makes get(-1) throw.
     */
    private static Map<String, Object> last(String collection) {
        List<Map<String, Object>> all = server.collection(collection);
        return all.get(all.size() - 1);
    }

    /**
     * The assertion message is the sought text, so a missing view names what was not found.
     */
    private static void tapIn(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // The walk climbs to the nearest ancestor with a click listener, which is a row or button
        // whose label is a plain TextView.
        view.performClick();
        settle(200);
    }

    /**
     * Matches the whole text exactly through contentEquals, so a styled CharSequence also matches,
     * and subtrees that are not visible are skipped.
     */
    private static View find(View view, String text) {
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
}
