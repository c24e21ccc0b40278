/*
 * Holds the same product fields as ProductBaseInfo in a mutable bean, built either empty or
 * through one full constructor, then read and changed through plain getters and setters. Values
 * pass through unchecked, and toString formats all fields for logging.
 */
package com.calvono.qihuo.dto.product;

import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.Arrays;

/**
 * 与 ProductBaseInfo 字段相同，
 * 但 negotiable 字段是 boolean 类型的，price 字段是 double 类型的
 */
public class ProductBaseInfo2 {

    private String title;
    private String description;
    /**
     * Stored as a double, yet the full constructor takes a float, so a price given there carries
     * only float precision; setPrice accepts a full double.
     */
    private double price;
    private String pn;
    private int category_id;
    private boolean is_sold;
    private String short_description;
    private SizeBean size;
    private Integer region_id;
    private BaseSizeBean base_size;
    private String remark;
    /**
     * Stored and returned by reference with no copy, so edits a caller makes to the array are seen
     * here.
     */
    private Integer[] spec_id;
    /**
     * A boolean, so its getter takes the isX form as isNegotiable, unlike getNegotiable on
     * ProductBaseInfo.
     */
    private boolean negotiable;

    /**
     * Left out of the full constructor, so it is null until setNegotiable_label runs.
     */
    private String negotiable_label;

    public ProductBaseInfo2(){}

    /**
     * The float price is widened to double on assignment, which keeps the float's binary value
     * rather than the decimal it was written as: 0.1f is stored as 0.10000000149011612, while
     * 19.5f stays exactly 19.5 because it is exact in binary.
     */
    public ProductBaseInfo2(String title, String description, float price, String pn, int category_id, boolean is_sold, String short_description, SizeBean size, Integer region_id, BaseSizeBean base_size, String remark, Integer[] spec_id, boolean negotiable) {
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


    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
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
     * Spec ids print through Arrays.toString, so their contents show as a list and a null array
     * shows as null. The text starts with the same ProductBaseInfo{ prefix as the other class, so
     * a logged line alone does not show which of the two types produced it.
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
