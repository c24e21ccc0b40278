package com.calvono.qihuo.dto;

import com.orhanobut.logger.Logger;
import com.telmeren.base.event.MapOption;
import com.telmeren.utils.M;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.SpecificationsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shelf request like OnOrOffShelfV2, plus lending details: region, renter and remark. Unlike V2,
 * create() can refuse and return null.
 */
public class OnOrOffShelfV3 {

    private String title;

    private int category_id;

    private String short_description;

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getShort_description() {
        return short_description;
    }

    private Integer[] spec_id;

    private String price;

    private Integer is_sold;

    private Integer negotiable;
    /**
     * Left null when the product has no lent region, so callers must accept a missing value.
     */
    private Integer lent_region_id;

    public void setLent_region_id(Integer lent_region_id) {
        this.lent_region_id = lent_region_id;
    }

    public Integer getLent_region_id() {
        return lent_region_id;
    }

    private String renter;

    public void setRenter(String renter) {
        this.renter = renter;
    }

    public String getRenter() {
        return renter;
    }

    private String lent_remark;

    public void setLent_remark(String lent_remark) {
        this.lent_remark = lent_remark;
    }

    public String getLent_remark() {
        return lent_remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public Integer[] getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(Integer[] spec_id) {
        this.spec_id = spec_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getIs_sold() {
        return is_sold;
    }

    public void setIs_sold(Integer is_sold) {
        this.is_sold = is_sold;
    }

    public Integer getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(Integer negotiable) {
        this.negotiable = negotiable;
    }

    /**
     * Returns null after showing a toast when the price is zero and the product is neither sold
     * nor negotiable. Callers must check for null before sending.
     */
    public static OnOrOffShelfV3 create(ProductWithSpec spec, boolean onShelf){
        // Inverted flag: onShelf=true gives 0, not sold.
        int is_sold = onShelf ? 0 : 1;

        OnOrOffShelfV3 onOrOff = null;
        // Parsed only for the zero test; the original string is what gets sent. A null or
        // non-numeric price throws before any check.
        double priceValue = Double.parseDouble(spec.getPrice());

        // Any one condition is enough. For example, price "0" with negotiable=true still passes,
        // while "0.00" with both flags false is refused, since it parses to 0.0.
        if ((priceValue != 0) || spec.isIs_sold() || spec.getNegotiable()) {
            onOrOff = new OnOrOffShelfV3();
            onOrOff.setCategory_id(spec.getCategory().getId());
            onOrOff.setIs_sold(is_sold);
            onOrOff.setNegotiable(spec.getNegotiable() ? 1 : 0);
            onOrOff.setPrice(spec.getPrice());
            onOrOff.setTitle(spec.getTitle());
            onOrOff.setShort_description(spec.getShort_description());
            // The region is optional, so its id is copied only when present.
            if (spec.getLent_region() != null){
                onOrOff.setLent_region_id(spec.getLent_region().getId());
            }
            onOrOff.setRenter(spec.getRenter());
            onOrOff.setLent_remark(spec.getLent_remark());
            List<Integer> ids = new ArrayList<Integer>();
            for (SpecificationsBean s : spec.getSpecifications()) {
                ids.add(s.getId());
            }
            Integer[] id_s = ids.toArray(new Integer[ids.size()]);
            for (int i = 0; i < id_s.length; i++) {
                Logger.e("spec:" + id_s[i]);
            }

            onOrOff.setSpec_id(id_s);
        }else {
            // Toast shown to the user when the listing is refused.
            ToastUtils.msg("价格为零，不能上架");
        }

        return onOrOff;
    }

    /**
     * Map-based twin of the typed overload with the same null-on-refusal rule. The category path
     * here is category.id, not category_id.id as in V2.
     */
    public static OnOrOffShelfV3 create(MapOption option, boolean onShelf){
        OnOrOffShelfV3 onOrOff = null;
        int is_sold = onShelf ? 0 : 1;
        // Throws if "price" is missing or not numeric, before the zero check can run.
        double priceValue = Double.parseDouble(option.str("price"));
        // Reads is_sold from the map itself; the onShelf argument only decides the value sent.
        if ((priceValue != 0) || option.is("is_sold") || option.is("negotiable")) {
            onOrOff = new OnOrOffShelfV3();
            onOrOff.setCategory_id(M.GetIntRecordByPath(option, "category", "id"));
            onOrOff.setIs_sold(is_sold);
            onOrOff.setNegotiable(option.is("negotiable") ? 1 : 0);
            onOrOff.setPrice(option.str("price"));
            onOrOff.setTitle(option.str("title"));
            onOrOff.setShort_description(option.str("short_description"));
            // Unlike the typed overload, this is set without a presence check on lent_region.
            onOrOff.setLent_region_id(M.GetIntRecordByPath(option, "lent_region", "id"));
            onOrOff.setRenter(option.str("renter"));
            onOrOff.setLent_remark(option.str("lent_remark"));
            // The index is passed here as the int 0, whereas V2 passes the string "0".
            List<Integer> ids = M.PickListByPath(option.list("specifications"), 0, "id");
            Integer[] id_s = ids.toArray(new Integer[ids.size()]);

            onOrOff.setSpec_id(id_s);
        }else {
            ToastUtils.msg("价格为零，不能上架");
        }
        return onOrOff;
    }
}
