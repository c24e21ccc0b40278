/*
 * A two-level category list: a top category with an id and title, and a list of child entries.
 */
package com.calvono.qihuo.dto.single;

import java.util.List;

public class CategoryBeanV2 {
    private int id;
    private String title;
    private List<ChildrenBean> children;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * Child entries hold only an id and a title, with no children of their own, so the tree is at
     * most two levels deep.
     */
    public static class ChildrenBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
