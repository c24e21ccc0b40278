/*
 * Describes a user with an id, a username, points, a following-users count and a nested
 * ProfileBean, all settable. The class is Parcelable: the scalars are written first and the
 * profile last through its own Parcelable form, and the Parcel constructor reads them back in that
 * same order.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {
    private int id;
    private String username;
    private int points;
    private int following_users_count;
    private ProfileBean profile;

    public UserBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getFollowing_users_count() {
        return following_users_count;
    }

    public void setFollowing_users_count(int following_users_count) {
        this.following_users_count = following_users_count;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    /**
     * Stores the given profile reference itself, so changes made to that object later show through
     * getProfile.
     */
    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, username, points, following_users_count, profile must match the
        // constructor below. The two ints next to each other would silently swap if only one side
        // changed.
        dest.writeInt(this.id);
        dest.writeString(this.username);
        dest.writeInt(this.points);
        dest.writeInt(this.following_users_count);
        // A null profile is written as a marker and comes back as null.
        dest.writeParcelable(this.profile, flags);
    }

    /**
     * Rebuilds the fields in write order, and the profile through ProfileBean's CREATOR, which is
     * found with the given class loader.
     */
    protected UserBean(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        this.points = in.readInt();
        this.following_users_count = in.readInt();
        this.profile = in.readParcelable(ProfileBean.class.getClassLoader());
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
