/*
 * One-method contract for restoring a view's shown state alone; each implementer decides what that
 * state is.
 */
package com.telmeren.weight;

/**
 * 只复原界面状态（不触发回调）
 */
public interface UiReset {
    void onlyResetUI();
}
