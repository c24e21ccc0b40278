/*
 * Describes an owner with an id, a username and a ProfileBean. It is Parcelable, and the profile
 * is nested through the profile's own writeToParcel and CREATOR.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnerBean implements Parcelable {
    private int id;
    private String username;
    private ProfileBean profile;

    public OwnerBean() {
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.username);
        // The profile is written with its class name; a null profile round-trips as null.
        dest.writeParcelable(this.profile, flags);
    }

    /**
     * Reads in the write order: id, username, then the nested profile.
     */
    protected OwnerBean(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        this.profile = in.readParcelable(ProfileBean.class.getClassLoader());
    }

    public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
        @Override
        public OwnerBean createFromParcel(Parcel source) {
            return new OwnerBean(source);
        }

        @Override
        public OwnerBean[] newArray(int size) {
            return new OwnerBean[size];
        }
    };
}
