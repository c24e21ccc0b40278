/*
 * Mutable holder for a product's base details in which the sold state is a boolean and the price a
 * float. The full constructor copies its arguments into fields, and every field also has its own
 * setter, so an instance can be filled either way. Negotiability is kept twice, as an int and as a
 * free-text label, and nothing here keeps the two in step. toString renders every field, the label
 * included.
 */
package com.calvono.qihuo.dto;

import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.Arrays;

public class ProductBaseInfoWithSold {

    private String title;
    private String description;
    private String short_description;
    /**
     * A float holds most decimal prices approximately, so 0.1, for example, is stored as the
     * nearest binary value.
     */
    private float price;
    private String pn;
    private int category_id;
    /**
     * Read through is_sold() rather than a get-prefixed accessor.
     */
    private boolean is_sold;
    private SizeBean size;
    private BaseSizeBean base_size;
    private String remark;
    /**
     * The setter and the constructor keep the caller's array reference, so later changes to that
     * array show up here.
     */
    private Integer[] spec_id;


    /**
     * Numeric counterpart of negotiable_label; OnOrOffShelfV2 writes 1 for negotiable and 0
     * otherwise, but this class accepts any int.
     */
    private int negotiable;

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public void setNegotiable_label(String negotiable_label) {
        this.negotiable_label = negotiable_label;
    }

    private String negotiable_label;

    public String getNegotiable_label() {
        return negotiable_label;
    }

    /**
     * Leaves every field at its default: null references, 0 for numbers and false for is_sold.
     */
    public ProductBaseInfoWithSold() {
    }

    // region_id is accepted but not stored
    public ProductBaseInfoWithSold(String title, String description, float price, String pn, int category_id, boolean is_sold, SizeBean size, BaseSizeBean base_size, String remark, Integer[] spec_id, Integer region_id, int negotiable) {
        // short_description and negotiable_label have no constructor parameter, so they stay null
        // until their setters are called.
        this.title = title;
        this.description = description;
        this.price = price;
        this.pn = pn;
        this.category_id = category_id;
        this.is_sold = is_sold;
        this.size = size;
        this.base_size = base_size;
        this.remark = remark;
        this.spec_id = spec_id;
        this.negotiable = negotiable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getShort_description() {
        return short_description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setSpec_id(Integer[] spec_id) {
        this.spec_id = spec_id;
    }

    public Integer[] getSpec_id() {
        return spec_id;
    }

    public boolean is_sold() {
        return is_sold;
    }

    public void setIs_sold(boolean is_sold) {
        this.is_sold = is_sold;
    }

    public SizeBean getSize() {
        return size;
    }

    public void setSize(SizeBean size) {
        this.size = size;
    }

    public BaseSizeBean getBase_size() {
        return base_size;
    }

    public void setBase_size(BaseSizeBean base_size) {
        this.base_size = base_size;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // spec_id goes through Arrays.toString so its contents appear, for example [3, 7], and a
        // null array prints null; string fields are wrapped in single quotes.
        return "ProductBaseInfoWithSold{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", short_description='" + short_description + '\'' +
                ", price=" + price +
                ", pn='" + pn + '\'' +
                ", category_id=" + category_id +
                ", is_sold=" + is_sold +
                ", size=" + size +
                ", base_size=" + base_size +
                ", remark='" + remark + '\'' +
                ", spec_id=" + Arrays.toString(spec_id) +
                ", negotiable=" + negotiable +
                ", negotiable_label='" + negotiable_label + '\'' +
                '}';
    }
}
