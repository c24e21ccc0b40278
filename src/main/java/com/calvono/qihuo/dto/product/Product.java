/*
 * Read-only product record: id, title, price, image, short creation text, negotiable and sold
 * flags, resale and visit counts, two region-name lists, media and the owning Store. Nothing in
 * the class assigns a field, so values come in through reflection or keep Java defaults.
 */
package com.calvono.qihuo.dto.product;

import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class Product {
    private int id;
    private String title;
    /**
     * Price is a String, so parse it before arithmetic; MigrationProductInfo keeps a double
     * instead.
     */
    private String price;
    private String default_image;
    private String created_at_short;
    private boolean negotiable;
    private String negotiable_label;
    private boolean is_sold;
    private int resale_amount;
    private int visit;
    /**
     * Both lists hold plain strings, and either is null when absent.
     */
    private List<String> region_tree;
    private List<String> lent_region_tree;
    private List<ImageOrVideoBean> images;
    private ImageOrVideoBean video;
    private Store store;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getCreated_at_short() {
        return created_at_short;
    }

    /**
     * Boolean getter with a get prefix, while is_sold uses isIs_sold.
     */
    public boolean getNegotiable() {
        return negotiable;
    }

    public String getNegotiable_label() {
        return negotiable_label;
    }

    public boolean isIs_sold() {
        return is_sold;
    }

    public int getResale_amount() {
        return resale_amount;
    }

    public int getVisit() {
        return visit;
    }

    public List<String> getRegion_tree() {
        return region_tree;
    }

    public List<String> getLent_region_tree() {
        return lent_region_tree;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public Store getStore() {
        return store;
    }
}
