/*
 * Holds the basic fields of one product as a plain mutable bean. Callers fill it either through
 * the full constructor or through the no-argument constructor plus setters, then read it back
 * through getters, and toString gives a one-line dump for logs. No method checks or converts its
 * input: each setter stores the value as given and each getter returns the stored value.
 */
package com.calvono.qihuo.dto.product;

import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.Arrays;

public class ProductBaseInfo {

    private String title;
    private String description;
    private float price;
    private String pn;
    /**
     * A primitive int, so an unset category reads as 0, while region_id below is a boxed Integer
     * that stays null when never set.
     */
    private int category_id;
    private boolean is_sold;
    private String short_description;
    private SizeBean size;
    private Integer region_id;
    private BaseSizeBean base_size;
    private String remark;
    /**
     * The array is stored and returned by reference with no copy, so changes a caller makes to it
     * after setSpec_id, or through getSpec_id, show up in this object.
     */
    private Integer[] spec_id;
    /**
     * An int rather than a flag, so any int value is accepted; nothing in this class limits it to
     * particular values.
     */
    private int negotiable;

    /**
     * Not set by the full constructor, so it stays null until setNegotiable_label is called.
     */
    private String negotiable_label;

    public ProductBaseInfo(){}

    /**
     * Copies every argument straight into the matching field with no checks; null is accepted for
     * every reference argument.
     */
    public ProductBaseInfo(String title, String description, float price, String pn, int category_id, boolean is_sold, String short_description, SizeBean size, Integer region_id, BaseSizeBean base_size, String remark, Integer[] spec_id, int negotiable) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.pn = pn;
        this.category_id = category_id;
        this.is_sold = is_sold;
        this.short_description = short_description;
        this.size = size;
        this.region_id = region_id;
        this.base_size = base_size;
        this.remark = remark;
        this.spec_id = spec_id;
        this.negotiable = negotiable;
    }


    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }


    public void setIs_sold(boolean is_sold) {
        this.is_sold = is_sold;
    }

    public boolean is_sold() {
        return is_sold;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setRegion_id(Integer region_id) {
        this.region_id = region_id;
    }

    public Integer getRegion_id() {
        return region_id;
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



    public String getNegotiable_label() {
        return negotiable_label;
    }

    public void setNegotiable_label(String negotiable_label) {
        this.negotiable_label = negotiable_label;
    }

    /**
     * Uses Arrays.toString for spec_id so the element values print, for example [3, 7], instead of
     * the array's identity string; a null array prints as null, and the nested size objects print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "ProductBaseInfo{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", pn='" + pn + '\'' +
                ", category_id=" + category_id +
                ", is_sold=" + is_sold +
                ", short_description='" + short_description + '\'' +
                ", size=" + size +
                ", region_id=" + region_id +
                ", base_size=" + base_size +
                ", remark='" + remark + '\'' +
                ", spec_id=" + Arrays.toString(spec_id) +
                ", negotiable=" + negotiable +
                ", negotiable_label='" + negotiable_label + '\'' +
                '}';
    }
}
