// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): called members only, written from the app's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
