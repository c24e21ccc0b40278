package com.calvono.qihuo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.google.gson.Gson;
import com.telmeren.base.http.HTTP;
import com.telmeren.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the app against the backend stand-in (started once, on 127.0.0.1, and named to the app through the
 * qihuo.base.url setting before the application starts) and drives the main looper the way the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Started once and reused by later test classes. The property is set before every class,
        // so the app reads it when its application starts.
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty("qihuo.base.url", server.baseUrl());
    }

    /** A test ends once the app has taken the answers it asked for: a late one would reach the next test's screens. */
    @After
    public void takeTheAnswersAskedFor() throws Exception {
        // Covers all three clients the app uses. The empty path matches every call, so any running
        // or queued call keeps the wait going.
        waitFor("the app's answers", () -> answered(HTTP.getOkHttpClient(), "")
                && answered(RetrofitHelper.getSingleton().getRetrofit().callFactory(), "")
                && answered(RetrofitHelper.getSingleton().getNoUpload().callFactory(), ""));
        // Lets answers handed over just now be delivered on the main looper.
        settle(100);
    }

    /** The stand-in's answer to a password login, read as the app reads it. */
    protected static Login loginAnswer(String account, String password) throws Exception {
        // A separate client: this call never shows in the app's dispatchers, and execute blocks
        // until the answer arrives.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "account/login")
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build())
                .execute().body().string();
        return new Gson().fromJson(body, Login.class);
    }

    /** Signs in the way the app does with a login answer: its own User.initLoginDatas. */
    protected static void signIn(String account, String password) throws Exception {
        User.initLoginDatas(loginAnswer(account, password));
    }

    /** Runs posted work and network answers on the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Real time. Each round runs 20 ms of looper time, then sleeps 20 ms so network threads
        // can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Whether the app has been handed the answers to what it asked of this client for a path ending so (OkHttp hands
     * an answer on before it drops the call). A screen takes whichever answer comes last, so a step that asks again,
     * or changes what the server would answer, waits for the answers already asked for.
     */
    protected static boolean answered(Call.Factory client, String path) {
        // Only an OkHttpClient factory works here. Any other Call.Factory throws
        // ClassCastException.
        Dispatcher network = ((OkHttpClient) client).dispatcher();
        // runningCalls returns an unmodifiable list, so it is copied before addAll.
        List<Call> calls = new ArrayList<>(network.runningCalls());
        calls.addAll(network.queuedCalls());
        // Matches by suffix: "login" also matches "/account/login", and "" matches every call.
        return calls.stream().noneMatch(call -> call.request().url().encodedPath().endsWith(path));
    }

    /** Lets the main looper run for the given real time. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while runs the looper at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The texts of the shown text views under the activity's window, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A word made from a view id: Latin letters run into Chinese ("first在线", "rejected消息"). */
    private static final Pattern ID_WORD = Pattern.compile("[a-z]{2,}\\p{IsHan}|\\p{IsHan}[a-z]{2,}");
    /** Texts a layout gives as a stand-in for what the code fills in. */
    private static final List<String> PLACEHOLDERS = Arrays.asList("标题", "昵称", "描述", "时间", "状态", "提示",
            "更新时间", "推荐总数", "总数提示", "暂无数据提示", "驳回信息");

    /** Fails when the screen shows an id-made word or a placeholder text. */
    protected static void assertNoPlaceholders(Activity activity) {
        for (String text : texts(activity)) {
            // Placeholders must match the whole text. "标题：x" passes.
            if (ID_WORD.matcher(text).find() || PLACEHOLDERS.contains(text)) fail("placeholder shown: " + text);
        }
    }

    /** Taps the shown text view with this text, or its nearest clickable parent, as a finger on it would. */
    protected static void click(Activity activity, String text) {
        View view = withText(activity, text);
        // fail throws, so view is non-null below.
        if (view == null) fail("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Returns the first exact match in depth-first layout order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
