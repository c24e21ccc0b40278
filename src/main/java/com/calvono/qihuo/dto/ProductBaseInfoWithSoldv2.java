/*
 * Mutable holder for product base details, filled only through setters since no constructor is
 * declared. Compared with ProductBaseInfoWithSold it keeps is_sold as an int, stores region_id,
 * and adds a cover image id. The cover image id is held as a nullable Integer but exposed through
 * int accessors, and toString renders every field.
 */
package com.calvono.qihuo.dto;

import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.Arrays;

public class ProductBaseInfoWithSoldv2 {

    private String title;
    private String description;
    private String short_description;
    private float price;
    private String pn;
    private int category_id;
    /**
     * An int rather than a boolean, and this class accepts any value; OnOrOffShelfV2 writes 0 when
     * onShelf is true and 1 otherwise.
     */
    private int is_sold;
    private SizeBean size;
    private BaseSizeBean base_size;
    private String remark;
    private Integer[] spec_id;


    private int negotiable;
    /**
     * Integer so an unset id is null; the setter takes an int and autoboxes it, so once set the
     * field can no longer become null.
     */
    private Integer cover_image_id;

    public void setCover_image_id(int cover_image_id) {
        this.cover_image_id = cover_image_id;
    }

    /**
     * Maps an unset id to 0, so a fresh instance returns 0 and callers cannot tell unset from an
     * explicit 0.
     */
    public int getCover_image_id() {
        return cover_image_id == null ? 0 : cover_image_id;
    }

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
    /**
     * Nullable and kept, unlike ProductBaseInfoWithSold, whose constructor takes a region id
     * without storing it.
     */
    private Integer region_id;

    public String getNegotiable_label() {
        return negotiable_label;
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

    /**
     * Accessor named is_sold() that returns the raw int.
     */
    public int is_sold() {
        return is_sold;
    }

    public void setIs_sold(int is_sold) {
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
        // Prints the cover_image_id field itself, not the getter, so an unset id shows as
        // cover_image_id='null' while getCover_image_id() returns 0; spec_id goes through
        // Arrays.toString.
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
                ", region_id=" + region_id +
                ", negotiable=" + negotiable +
                ", negotiable_label='" + negotiable_label + '\'' +
                ", cover_image_id='" + cover_image_id + '\'' +
                '}';
    }
}
