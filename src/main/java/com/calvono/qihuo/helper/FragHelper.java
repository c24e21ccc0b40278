/*
 * Switches Fragments inside one Activity container, using each Fragment's class name as its tag so
 * that pages can be found again. Each switch hides the page currently shown in the container and
 * then shows or adds the target; the HasBack variants also push the transaction onto the back
 * stack under that tag. Pages opened with switchFragNoBackWithAnim go into noBackSources, which
 * backFromNoBackFrag and hideFrag use to return to the source page and then drop the entry.
 * Commits allow state loss, so a switch after state is saved does not throw but can be lost on
 * restore.
 */
package com.calvono.qihuo.helper;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 在Activity的容器中切换Fragment：类名作 tag，隐藏当前页、显示/加入目标页，
 * "HasBack" 的切换记入回退栈，后退时恢复上一页。
 */
public class FragHelper {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile FragHelper instance;
    /** Pages opened by switchFragNoBackWithAnim, with the tag of the page they return to. */
    private final Map<Fragment, String> noBackSources = new WeakHashMap<>();

    private FragHelper() {
    }

    public static FragHelper getInstance() {
        if (instance == null) {
            synchronized (FragHelper.class) {
                if (instance == null) instance = new FragHelper();
            }
        }
        return instance;
    }

    /**
     * 隐藏容器中当前显示的页面，打开 to
     */
    public void switchFragHasBack(FragmentActivity act, @IdRes int containerId, Fragment to) {
        // A null from makes shownFragment fall back to the last visible page in the container.
        switchFrag(act, containerId, null, to, true, false);
    }

    public void switchFragHasBack(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to) {
        switchFrag(act, containerId, from, to, true, false);
    }

    public void switchFragHasBack(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to, boolean anim) {
        switchFrag(act, containerId, from, to, true, anim);
    }

    /**
     * The V2 overloads behave the same as the matching switchFragHasBack overloads.
     */
    public void switchFragHasBackV2(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to) {
        switchFrag(act, containerId, from, to, true, false);
    }

    public void switchFragHasBackV2(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to, boolean anim) {
        switchFrag(act, containerId, from, to, true, anim);
    }

    /**
     * 不入回退栈的切换（选择页），由选择页用 hideFrag 回到来源页
     */
    public void switchFragNoBackWithAnim(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to) {
        // The source is recorded before the switch, because the switch hides it and shownFragment
        // would then no longer find it.
        if (act == null || to == null) return;
        Fragment shown = shownFragment(act.getSupportFragmentManager(), containerId, from);
        // Nothing is recorded when no page is shown, when to is already the shown page, or when
        // the shown page has no tag; backFromNoBackFrag then returns false for to.
        if (shown != null && shown != to && shown.getTag() != null) {
            noBackSources.put(to, shown.getTag());
        }
        // addToBack is false, so the back key does not undo this switch; backFromNoBackFrag has to
        // handle the return.
        switchFrag(act, containerId, from, to, false, true);
    }

    /**
     * 后退键落在 switchFragNoBackWithAnim 打开的页面上时，回到来源页
     *
     * @return true 已处理
     */
    public boolean backFromNoBackFrag(FragmentActivity act, Fragment top) {
        // A null top, or one not opened by switchFragNoBackWithAnim, returns false so the caller
        // can use its usual back handling.
        String source = top == null ? null : noBackSources.get(top);
        if (source == null) return false;
        // hideFrag also removes top from noBackSources, so a second back press on the same page
        // returns false.
        hideFrag(act, top, source);
        return true;
    }

    /**
     * 打开 to 并以 requestCode 把 from 设为它的 targetFragment，
     * 结果经 to 的 setFragCallBack/callback 或 getTargetFragment().onActivityResult 返回
     */
    public void switchFragHasBackWithReturnData(FragmentActivity act, @IdRes int containerId, Fragment from, Fragment to, int requestCode) {
        // The target is set only when from belongs to the Activity's own FragmentManager, the one
        // that to is added to; a nested child fragment passed as from gets no target.
        if (from != null && from.getFragmentManager() == act.getSupportFragmentManager()) {
            to.setTargetFragment(from, requestCode);
        }
        switchFrag(act, containerId, from, to, true, false);
    }

    /**
     * 隐藏 self，显示 tag 为 targetName（类名）的页面
     */
    public void hideFrag(FragmentActivity act, Fragment self, String targetName) {
        // Once removed, the page no longer counts as a no-back page for backFromNoBackFrag.
        noBackSources.remove(self);
        FragmentManager fm = act.getSupportFragmentManager();
        // Only enter and exit fades are set, with no pop animations, since this transaction does
        // not go on the back stack.
        FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // A null or detached self, or one in another manager, is skipped, so the transaction
        // touches only this manager's fragments.
        if (self != null && self.isAdded() && self.getFragmentManager() == fm) {
            transaction.hide(self);
        }
        // A null or unknown name shows nothing, but the transaction still commits and hides self.
        Fragment target = targetName == null ? null : fm.findFragmentByTag(targetName);
        if (target != null) {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 在容器中放入初始页面（替换容器原有内容，不入回退栈）
     */
    public void initFrag(FragmentActivity act, @IdRes int containerId, Fragment frag) {
        // replace clears the container and tags frag with its class name, the same tag that
        // switchFrag uses, so later switches and hideFrag can find it.
        act.getSupportFragmentManager().beginTransaction()
                .replace(containerId, frag, frag.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shared core of every switch: flush pending transactions, find the shown page, hide it, show
     * or add to, optionally push onto the back stack, then commit. Example: with A shown, B not
     * yet added and addToBack true, the transaction does hide(A) and add(B) tagged with B's class
     * name, and records a back stack entry of that name; pressing back undoes both steps and shows
     * A again.
     */
    private void switchFrag(FragmentActivity act, int containerId, Fragment from, Fragment to, boolean addToBack, boolean anim) {
        if (act == null || to == null) return;
        FragmentManager fm = act.getSupportFragmentManager();
        // After state is saved the flush is skipped, so shownFragment sees the state as it was
        // before any queued transactions.
        if (!fm.isStateSaved()) {
            try {
                // a popBackStack() just before the switch takes effect first, so the page under it counts as shown
                fm.executePendingTransactions();
            } catch (IllegalStateException inTransaction) {
                // called from inside a fragment transaction: the queued ones run right after it
            }
        }
        Fragment shown = shownFragment(fm, containerId, from);
        // The tag is the full class name, so two instances of the same class share a tag and
        // findFragmentByTag returns only one of them.
        String tag = to.getClass().getName();
        FragmentTransaction transaction = fm.beginTransaction();
        if (anim) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // to is never hidden when it is already the shown page, so switching to it again only
        // re-shows it.
        if (shown != null && shown != to) {
            transaction.hide(shown);
        }
        // An added page is shown again with its state kept, because adding a fragment that is
        // already added throws.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, tag);
        }
        if (addToBack) {
            // The back stack entry is named with the tag, so it can be popped by that name.
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * from 可能是容器中页面的子页面（如首页的标签页），取它在Activity容器中的祖先；
     * 找不到时取容器中最后加入且未隐藏的页面
     */
    private Fragment shownFragment(FragmentManager fm, int containerId, Fragment from) {
        Fragment f = from;
        while (f != null && f.getFragmentManager() != fm) {
            f = f.getParentFragment();
        }
        // A hidden or detached ancestor does not count as shown; the container is scanned instead.
        if (f != null && f.isAdded() && !f.isHidden()) return f;
        List<Fragment> fragments = fm.getFragments();
        // The scan runs from the end, so the most recently added visible fragment in this
        // container wins; null entries and fragments in other containers are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment candidate = fragments.get(i);
            if (candidate != null && candidate.isAdded() && !candidate.isHidden()
                    && candidate.getId() == containerId) {
                return candidate;
            }
        }
        // null means there is nothing to hide; the caller then only shows or adds to.
        return null;
    }
}
