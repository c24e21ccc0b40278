/*
 * Keeps one manager per FragmentActivity, held weakly, and drives a fragment stack in a container.
 * startFragment hides the visible fragment, adds or shows the new one and records the step on the
 * back stack, so popping reveals the previous page. The back methods differ in who decides:
 * KeyDownBack asks the top fragment and then the activity, BusinessBack pops a given count and
 * opens a page, and normalBack pops one level or finishes. Each first runs pending transactions,
 * so the top fragment it reads reflects earlier calls.
 */
package com.telmeren.base.life_manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.calvono.qihuo.helper.FragHelper;
import com.telmeren.utils.A;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个Activity一个的Fragment栈：在容器中隐藏当前页、加入新页并记入回退栈（tag 为类名），
 * 后退时先问栈顶Fragment（FragmentBack），栈空时问Activity（ActivityBack）。
 */
public class FragmentStackManager {
    /**
     * Milliseconds allowed between two back presses for a double-press exit.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 2000;
    /**
     * Weak keys let an entry go once its activity is collected; the manager points back only
     * through a WeakReference, so the value does not keep its key alive.
     */
    private static final Map<FragmentActivity, FragmentStackManager> managers = new WeakHashMap<>();

    private final WeakReference<FragmentActivity> activityRef;
    @IdRes
    private int containerId;
    /**
     * Time in epoch milliseconds of the last first press of a double press.
     */
    private long lastBackTime;

    private FragmentStackManager(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static FragmentStackManager getInstance(Context context) {
        Activity activity = A.getActivityFromContext(context);
        // Any context that does not yield a FragmentActivity is rejected.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("FragmentStackManager needs a FragmentActivity: " + context);
        }
        return getInstance((FragmentActivity) activity);
    }

    public static FragmentStackManager getInstance(Activity activity) {
        // The cast routes this overload through the Context version, which performs the
        // FragmentActivity check.
        return getInstance((Context) activity);
    }

    /**
     * Synchronized so concurrent callers for one activity share a single instance.
     */
    public static synchronized FragmentStackManager getInstance(FragmentActivity activity) {
        FragmentStackManager manager = managers.get(activity);
        if (manager == null) {
            manager = new FragmentStackManager(activity);
            managers.put(activity, manager);
        }
        return manager;
    }

    /**
     * 在容器中打开fragment。容器为空时作为根页面（不入回退栈），否则隐藏当前页并入栈。
     */
    public void startFragment(@IdRes int containerId, Fragment fragment) {
        FragmentManager fm = fragmentManager();
        if (fm == null || fragment == null) return;
        this.containerId = containerId;
        // A start queued just before (e.g. the root and a notification target in onCreate) must be
        // in place so that it is hidden and the new page goes on the back stack.
        executePending(fm);
        Fragment top = topFragment(fm, containerId);
        // The class name is both tag and back-stack name, so two instances of one class share it.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = fm.beginTransaction();
        // Re-showing the fragment that is already on top does not hide it.
        if (top != null && top != fragment) {
            transaction.hide(top);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        // The first page (nothing visible yet) is not put on the back stack, so back on it reaches
        // activityBack instead of leaving an empty container.
        if (top != null) {
            transaction.addToBackStack(tag);
        }
        // Allowing state loss keeps a start after the state is saved from throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 后退键：栈顶页面可拦截（onBack 返回 false），否则弹出 backTime() 层，
     * 再打开它给出的 getSwitchFragment()；没有可弹出的页面时交给Activity。
     *
     * @return 总是 true，后退键已处理
     */
    public boolean KeyDownBack() {
        FragmentActivity activity = activityRef.get();
        FragmentManager fm = fragmentManager();
        // The press is reported as handled even when nothing can be done.
        if (activity == null || fm == null) return true;
        executePending(fm);
        Fragment top = topFragment(fm, containerId);
        int times = 1;
        Fragment switchFragment = null;
        if (top instanceof FragmentBack) {
            FragmentBack back = (FragmentBack) top;
            // A FragmentBack returning false consumes the press before anything is popped.
            if (!back.onBack()) return true;
        }
        // Next, the press stops here if FragHelper reports it handled the back for this fragment.
        if (FragHelper.getInstance().backFromNoBackFrag(activity, top)) {
            return true;
        }
        if (top instanceof FragmentBack) {
            FragmentBack back = (FragmentBack) top;
            // Values of 0 or below still pop one level.
            times = Math.max(1, back.backTime());
            switchFragment = back.getSwitchFragment();
            // The bundle is applied only when both the switch fragment and the bundle are
            // non-null.
            if (switchFragment != null && back.getSwitchBundle() != null) {
                switchFragment.setArguments(back.getSwitchBundle());
            }
        }
        // Read before popping, since popping changes the top; falls back to the remembered id when
        // there is no top or its id is 0.
        int container = top != null && top.getId() != 0 ? top.getId() : containerId;
        // At the first page there is nothing to pop, so the activity decides and any switch
        // fragment is not opened.
        if (fm.getBackStackEntryCount() == 0) {
            activityBack(activity);
            return true;
        }
        pop(fm, times);
        if (switchFragment != null) {
            // The switch page is pushed as a new entry above what remains.
            startFragment(container, switchFragment);
        }
        return true;
    }

    /**
     * 弹出 n 层后打开 fragment（如下单后回到订单列表）
     */
    public void BusinessBack(int n, Fragment fragment) {
        FragmentManager fm = fragmentManager();
        if (fm == null) return;
        executePending(fm);
        Fragment top = topFragment(fm, containerId);
        int container = top != null && top.getId() != 0 ? top.getId() : containerId;
        // When n is 0 or below nothing is popped and the page is simply pushed.
        pop(fm, n);
        startFragment(container, fragment);
    }

    /**
     * 不问栈顶页面，直接后退一层；已是根页面时结束Activity
     */
    public void normalBack() {
        FragmentActivity activity = activityRef.get();
        FragmentManager fm = fragmentManager();
        if (activity == null || fm == null) return;
        executePending(fm);
        if (fm.getBackStackEntryCount() == 0) {
            // At the first page this finishes directly, without the double press or ActivityBack.
            activity.finish();
        } else {
            pop(fm, 1);
        }
    }

    private void activityBack(FragmentActivity activity) {
        if (activity instanceof ActivityBack) {
            ActivityBack back = (ActivityBack) activity;
            // True means the activity handled the press itself and nothing finishes.
            if (back.interceptBack()) return;
            if (back.needDoubleClick()) {
                long now = System.currentTimeMillis();
                // Example: a press at 10000 with lastBackTime 0 stores 10000 and shows the toast;
                // a press at 11500 is within 2000 and finishes; one at 12500 would show the toast
                // again.
                if (now - lastBackTime > DOUBLE_CLICK_INTERVAL) {
                    lastBackTime = now;
                    Toast.makeText(activity, "在按一次退出程序", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        activity.finish();
    }

    private void pop(FragmentManager fm, int times) {
        // Clamped to what exists: asking for 9 with 3 entries pops 3.
        int count = Math.min(times, fm.getBackStackEntryCount());
        if (count <= 0) return;
        // Popping inclusively from the entry count places below the top removes exactly count
        // entries; with 5 entries and times 2 it takes index 3 and removes indices 3 and 4.
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - count);
        // The immediate pop, used before the state is saved, lets the next topFragment call see
        // the result.
        if (!fm.isStateSaved()) {
            try {
                fm.popBackStackImmediate(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            } catch (IllegalStateException inTransaction) {
                // called from inside a fragment transaction: pop asynchronously instead
            }
        }
        fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private static void executePending(FragmentManager fm) {
        // Once the state is saved, pending transactions are not forced.
        if (fm.isStateSaved()) return;
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException inTransaction) {
            // called from inside a fragment transaction: the queued ones run right after it
        }
    }

    private FragmentManager fragmentManager() {
        FragmentActivity activity = activityRef.get();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /**
     * 容器中最后加入且未隐藏的Fragment；containerId 为 0 时取任一容器
     */
    static Fragment topFragment(FragmentManager fm, int containerId) {
        // Fragments are listed in the order they were added, so scanning from the end finds the
        // most recent first.
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Skips fragments that are not added, are hidden, or have id 0 and so sit in no
            // container view.
            if (f == null || !f.isAdded() || f.isHidden() || f.getId() == 0) continue;
            if (containerId == 0 || f.getId() == containerId) return f;
        }
        return null;
    }
}
