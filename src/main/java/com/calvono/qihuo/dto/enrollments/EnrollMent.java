/*
 * Carries one enrollment record, with contact, identity-document and license strings, payment
 * flags, and nested grade, region and user objects, and lets Android pass it between components as
 * a Parcelable. writeToParcel flattens the fields in a fixed order and the protected Parcel
 * constructor reads them back in that same order, with CREATOR linking the two for the framework.
 * Only state has a setter.
 */
package com.calvono.qihuo.dto.enrollments;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.store.Grade;

public class EnrollMent implements Parcelable {
    private String id;
    private String type;
    private String state;
    private String store_name;
    private String address;
    private String zip_code;
    private String mobile;
    private String id_card;
    private String id_card_front;
    private String id_card_reverse;
    private String license;
    private String rejected_message;
    private String updated_at;
    private boolean paid;
    private boolean should_pay;
    private Grade grade;
    private Region region;
    private UserBean user;
    private UserBean mobile_inviter;

    /**
     * No-argument form that leaves every field at its Java default.
     */
    public EnrollMent() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public String getId_card_reverse() {
        return id_card_reverse;
    }

    public String getLicense() {
        return license;
    }

    public String getRejected_message() {
        return rejected_message;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isShould_pay() {
        return should_pay;
    }

    public Grade getGrade() {
        return grade;
    }

    public Region getRegion() {
        return region;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean getMobile_inviter() {
        return mobile_inviter;
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is a contract with the Parcel constructor: adding, removing or
        // reordering a write without the matching read shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.state);
        dest.writeString(this.store_name);
        dest.writeString(this.address);
        dest.writeString(this.zip_code);
        dest.writeString(this.mobile);
        dest.writeString(this.id_card);
        dest.writeString(this.id_card_front);
        dest.writeString(this.id_card_reverse);
        dest.writeString(this.license);
        dest.writeString(this.rejected_message);
        dest.writeString(this.updated_at);
        // Booleans go as one byte, 1 or 0, since the read side turns any non-zero byte back into
        // true.
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.should_pay ? (byte) 1 : (byte) 0);
        // Nested objects are written with their class name and may be null; each must itself
        // implement Parcelable.
        dest.writeParcelable(this.grade, flags);
        dest.writeParcelable(this.region, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.mobile_inviter, flags);
    }

    /**
     * Reads back exactly as writeToParcel wrote: thirteen strings, two bytes, then four
     * parcelables.
     */
    protected EnrollMent(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.state = in.readString();
        this.store_name = in.readString();
        this.address = in.readString();
        this.zip_code = in.readString();
        this.mobile = in.readString();
        this.id_card = in.readString();
        this.id_card_front = in.readString();
        this.id_card_reverse = in.readString();
        this.license = in.readString();
        this.rejected_message = in.readString();
        this.updated_at = in.readString();
        this.paid = in.readByte() != 0;
        this.should_pay = in.readByte() != 0;
        // Each class loader lets the parcel find the nested type; user and mobile_inviter both
        // read as UserBean.
        this.grade = in.readParcelable(Grade.class.getClassLoader());
        this.region = in.readParcelable(Region.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.mobile_inviter = in.readParcelable(UserBean.class.getClassLoader());
    }

    /**
     * The framework looks up this static field by name to rebuild instances; newArray makes typed
     * arrays for parcel arrays.
     */
    public static final Creator<EnrollMent> CREATOR = new Creator<EnrollMent>() {
        @Override
        public EnrollMent createFromParcel(Parcel source) {
            return new EnrollMent(source);
        }

        @Override
        public EnrollMent[] newArray(int size) {
            return new EnrollMent[size];
        }
    };
}
