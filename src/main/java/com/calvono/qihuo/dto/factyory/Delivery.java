/*
 * Read-only record for one posted item with text, creation time, images, an optional video, a
 * coordinate pair with a location label, a Store and two counts; only visit can change after the
 * record is filled.
 */
package com.calvono.qihuo.dto.factyory;

import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

public class Delivery {
    private int id;
    private String content;
    private String created_at;
    private List<ImageOrVideoBean> images;
    private ImageOrVideoBean video;
    /**
     * Both coordinates read as 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private String location_label;
    private Store store;
    private int total;
    private int visit;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocation_label() {
        return location_label;
    }

    public Store getStore() {
        return store;
    }

    public int getTotal() {
        return total;
    }

    public int getVisit() {
        return visit;
    }

    /**
     * The one setter, letting a caller update the visit count in place without rebuilding the
     * record.
     */
    public void setVisit(int visit) {
        this.visit = visit;
    }
}
