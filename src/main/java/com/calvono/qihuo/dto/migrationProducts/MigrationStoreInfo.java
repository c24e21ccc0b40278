/*
 * Read-only store summary of an id, a title and its OwnerBean; nothing in the class assigns them.
 */
package com.calvono.qihuo.dto.migrationProducts;

import com.calvono.qihuo.dto.single.OwnerBean;

public class MigrationStoreInfo {
    private int id;
    private String title;
    private OwnerBean owner;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public OwnerBean getOwner() {
        return owner;
    }
}
