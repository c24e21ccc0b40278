/*
 * Builds the payload that switches a product's listing state, from either a ProductWithSpec or a
 * MapOption. Both static create methods fill the same fields: category id, title, short
 * description, price as a string, negotiable and is_sold encoded as 0 or 1, and the array of
 * specification ids. is_sold is the inverse of the onShelf flag, so listing gives 0 and delisting
 * gives 1. Apart from the factories, the instance is a plain holder with no checks between fields.
 */
package com.calvono.qihuo.dto;

import com.telmeren.base.event.MapOption;
import com.telmeren.utils.L;
import com.telmeren.utils.M;
import com.telmeren.utils.O;
import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.SpecificationsBean;

import java.util.ArrayList;
import java.util.List;

public class OnOrOffShelfV2 {

    private String title;

    private int category_id;

    private String short_description;

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getShort_description() {
        return short_description;
    }

    /**
     * Ids of the product's specifications, in the order of the source list; an empty source yields
     * a zero-length array, while an instance made with new and never filled keeps null.
     */
    private Integer[] spec_id;

    private String price;

    private Integer is_sold;

    private Integer negotiable;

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
     * spec, its category and its specifications list must all be non-null, otherwise a
     * NullPointerException is thrown before anything is returned.
     */
    public static OnOrOffShelfV2 create(ProductWithSpec spec, boolean onShelf){
        OnOrOffShelfV2 onOrOff = new OnOrOffShelfV2();
        onOrOff.setCategory_id(spec.getCategory().getId());
        onOrOff.setIs_sold(onShelf ? 0 : 1);
        onOrOff.setNegotiable(spec.getNegotiable() ? 1 : 0);
        onOrOff.setPrice(spec.getPrice());
        onOrOff.setTitle(spec.getTitle());
        onOrOff.setShort_description(spec.getShort_description());
        List<Integer> ids = new ArrayList<Integer>();
        for (SpecificationsBean s : spec.getSpecifications()){
            ids.add(s.getId());
        }
        Integer[] id_s = ids.toArray(new Integer[ids.size()]);
        // Each id is passed to L.i with a "spec:" prefix; this loop does not change the result.
        for (int i = 0; i < id_s.length; i ++){
            L.i("spec:" + id_s[i]);
        }

        onOrOff.setSpec_id(id_s);
        return onOrOff;
    }

    /**
     * option must be non-null; here the specification ids arrive as strings and are parsed, so
     * this variant can fail on input the ProductWithSpec variant never sees.
     */
    public static OnOrOffShelfV2 create(MapOption option, boolean onShelf){
        OnOrOffShelfV2 onOrOff = new OnOrOffShelfV2();
        onOrOff.setCategory_id(M.GetIntRecordByPath(option,"category_id","id"));
        onOrOff.setIs_sold(onShelf ? 0 : 1);
        onOrOff.setNegotiable(O.MapBool(option,"negotiable") ? 1 : 0);
        onOrOff.setPrice(O.MapStr(option,"price"));
        onOrOff.setTitle(O.MapStr(option,"title"));
        onOrOff.setShort_description(O.MapStr(option,"short_description"));
        List<String> ids = M.PickListByPath(option.list("specifications"),"0","id");
        Integer[] id_s  = new Integer[ids.size()];
        // Integer.valueOf throws NumberFormatException on a null or non-numeric entry, so one bad
        // id aborts the whole build; "42" becomes 42.
        for (int i =0 ; i < ids.size() ; i++) {
            id_s[i] = Integer.valueOf(ids.get(i));
        }

        onOrOff.setSpec_id(id_s);
        return onOrOff;
    }
}
