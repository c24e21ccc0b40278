/*
 * Parcelable shipping address holding the consignee, mobile and landline numbers, street and full
 * address, zip code, a default flag and a nested Region. The default_address flag travels through
 * the Parcel as one byte. The public isDefaultAddress field is not written, so it is false after a
 * round trip. Only getters exist, so values come from the Parcel constructor or reflection.
 */
package com.calvono.qihuo.dto.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.region.Region;

public class Address implements Parcelable {
    private int id;
    private String consignee;
    private String mobile;
    private String tel;
    private String address;
    private String full_address;
    private String zip_code;
    private boolean default_address;
    /**
     * Must be Parcelable, because writeParcelable stores it below.
     */
    private Region region;
    /**
     * Public flag kept separate from default_address; it has no accessor and is left out of the
     * parcel.
     */
    public boolean isDefaultAddress;

    public Address() {
    }

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public boolean isDefault_address() {
        return default_address;
    }

    public Region getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeString(this.full_address);
        dest.writeString(this.zip_code);
        // The boolean is encoded as byte 1 or 0, and the constructor decodes it by testing for
        // non-zero.
        dest.writeByte(this.default_address ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.region, flags);
    }

    protected Address(Parcel in) {
        this.id = in.readInt();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.full_address = in.readString();
        this.zip_code = in.readString();
        this.default_address = in.readByte() != 0;
        // The Region class loader resolves the class name stored by writeParcelable; a null region
        // round-trips as null.
        this.region = in.readParcelable(Region.class.getClassLoader());
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
