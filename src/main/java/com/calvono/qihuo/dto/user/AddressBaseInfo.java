/*
 * Write-only address form with setters for consignee, mobile, landline, street, region id, default
 * flag and zip code, and no getters. Code outside the class can read the values only through
 * reflection, such as a JSON serializer.
 */
package com.calvono.qihuo.dto.user;

public class AddressBaseInfo {
    private String consignee;
    private String mob;
    private String tel;
    private String address;
    /**
     * The region is given by id here, whereas Address holds a whole Region.
     */
    private int region_id;
    private boolean default_address;
    private String zip_code;

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setDefault_address(boolean default_address) {
        this.default_address = default_address;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
