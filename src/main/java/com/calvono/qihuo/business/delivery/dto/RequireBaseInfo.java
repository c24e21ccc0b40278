/*
 * Mutable holder for a new requirement's category, chosen spec ids, budget and text; category and
 * specs can be set but not read back through this class.
 */
package com.calvono.qihuo.business.delivery.dto;

public class RequireBaseInfo {
    private int category_id;
    /**
     * A boxed array, so individual elements may be null.
     */
    private Integer[] spec_id;
    private double budget;
    private String content;

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setSpec_id(Integer[] spec_id) {
        this.spec_id = spec_id;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
