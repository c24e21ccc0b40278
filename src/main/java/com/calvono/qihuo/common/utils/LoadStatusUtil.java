/*
 * Merges one page of loaded results into the list behind a BaseQuickAdapter and tells the adapter
 * whether more pages can follow. When isRefresh is false the list is cleared first, so the page
 * replaces the contents. When it is true the page is appended. A page at least as large as the
 * page size (20, or the given size) marks load-more as complete. A shorter page or a failed status
 * marks the end.
 */
package com.calvono.qihuo.common.utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LoadStatusUtil {
    /**
     * The clear runs before the status check, so a failed load with isRefresh false leaves an
     * empty list. notifyDataSetChanged runs on every path.
     */
    public static void loadFinish20V2(int statusCode, BaseQuickAdapter adapter, boolean isRefresh, List list, List returnList) {
        if (!isRefresh) list.clear();
        if (StatusUtils.isSuccess(statusCode)) {
            if (returnList != null) list.addAll(returnList);
            if (returnList != null && returnList.size() >= 20) {
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            } else {
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd();
            }
        }else{
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd();
        }
    }
    /**
     *是否获取到数据
     */
    public static void loadFinish20(int statusCode, BaseQuickAdapter adapter, boolean isRefresh, List list, List returnList) {
        // On failure the list is left as it was and the adapter is not notified. On success with
        // isRefresh false, load-more is always marked complete, whatever the page size.
        if (StatusUtils.isSuccess(statusCode)) {
            if (!isRefresh) list.clear();
            if (returnList != null) list.addAll(returnList);
            if (isRefresh) {
                // For example, a page of 20 items keeps load-more open, while 19 items or a null
                // list ends it.
                if (returnList != null && returnList.size() >= 20) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }else{
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     *是否获取到数据
     */
    public static void loadFinishV2(int statusCode, BaseQuickAdapter adapter, boolean isRefresh, List list, List returnList, int returnListSize) {
        // Same as loadFinish20 but with the page size passed in. As in loadFinish20V2, the clear
        // precedes the status check, and the adapter is notified on every path.
        if (!isRefresh) list.clear();
        if (StatusUtils.isSuccess(statusCode)) {
            if (returnList != null) {
                list.addAll(returnList);
            }
            if (isRefresh) {
                if (returnList != null && returnList.size() >= returnListSize) {
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreEnd();
                    adapter.notifyDataSetChanged();
                }
            }else{
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
        }
    }
}
