/*
 * Tree node for a category or spec, with a title, icon and nested children of the same type;
 * series and parentTitle are public fields any caller may set.
 */
package com.calvono.qihuo.dto;

import java.util.List;

public class CategoryOrSpec {
    private int id;
    private String title;
    private String icon;
    private List<CategoryOrSpec> children;
    public int series;
    public String parentTitle;

    public CategoryOrSpec() {
    }

    public CategoryOrSpec(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<CategoryOrSpec> getChildren() {
        return children;
    }
}
