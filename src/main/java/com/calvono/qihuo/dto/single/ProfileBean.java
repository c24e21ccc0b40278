/*
 * Holds a user profile: avatar, display name, mobile, whether the mobile is bound, whether the
 * profile is verified, real name and verified_at. Every field has a getter and a setter. The class
 * is Parcelable, and writeToParcel and the Parcel constructor both follow the field order, with
 * the two booleans packed as single bytes between the strings.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileBean implements Parcelable {
    private String avatar;
    private String display_name;
    private String mobile;
    private boolean mobile_bound;
    private boolean verified;
    private String real_name;
    private String verified_at;

    public ProfileBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isMobile_bound() {
        return mobile_bound;
    }

    public void setMobile_bound(boolean mobile_bound) {
        this.mobile_bound = mobile_bound;
    }

    /**
     * The getter for verified uses the get prefix, unlike isMobile_bound, so code that looks up
     * getters by naming convention sees the two booleans differently.
     */
    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getVerified_at() {
        return verified_at;
    }

    public void setVerified_at(String verified_at) {
        this.verified_at = verified_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.display_name);
        dest.writeString(this.mobile);
        // Each boolean takes one byte, 1 for true and 0 for false, written in the order
        // mobile_bound then verified.
        dest.writeByte(this.mobile_bound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.real_name);
        dest.writeString(this.verified_at);
    }

    /**
     * The read order must mirror the writes exactly: avatar, display_name, mobile, mobile_bound,
     * verified, real_name, verified_at. Moving one string past the two bytes would read the wrong
     * data into every later field.
     */
    protected ProfileBean(Parcel in) {
        this.avatar = in.readString();
        this.display_name = in.readString();
        this.mobile = in.readString();
        // Byte 1 becomes true and byte 0 becomes false; any other nonzero byte also reads as true.
        this.mobile_bound = in.readByte() != 0;
        this.verified = in.readByte() != 0;
        this.real_name = in.readString();
        this.verified_at = in.readString();
    }

    public static final Creator<ProfileBean> CREATOR = new Creator<ProfileBean>() {
        @Override
        public ProfileBean createFromParcel(Parcel source) {
            return new ProfileBean(source);
        }

        @Override
        public ProfileBean[] newArray(int size) {
            return new ProfileBean[size];
        }
    };
}
