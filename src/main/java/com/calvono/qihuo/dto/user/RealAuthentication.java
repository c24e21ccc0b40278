/*
 * Parcelable record of an identity verification: a state string, front and back ID card fields, a
 * rejection message, creation and update times, and the user it belongs to. Only state has a
 * setter, so callers can change the status locally while every other field comes from the Parcel
 * constructor or reflection. writeToParcel and the Parcel constructor must keep the same order.
 */
package com.calvono.qihuo.dto.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.single.UserBean;

public class RealAuthentication implements Parcelable {
    private int id;
    private String state;
    private String id_card_front;
    private String id_card_reverse;
    private String rejected_message;
    private String created_at;
    private String updated_at;
    private UserBean user;

    public RealAuthentication() {
    }

    public int getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    /**
     * The only mutator, so a status change made here lasts through a later writeToParcel.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public String getId_card_reverse() {
        return id_card_reverse;
    }

    public String getRejected_message() {
        return rejected_message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is id, state, card front, card reverse, rejection message, created, updated,
        // then user; the Parcel constructor reads in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.state);
        dest.writeString(this.id_card_front);
        dest.writeString(this.id_card_reverse);
        dest.writeString(this.rejected_message);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // The user is a nested Parcelable; a null user is written as a marker and read back as
        // null.
        dest.writeParcelable(this.user, flags);
    }

    protected RealAuthentication(Parcel in) {
        this.id = in.readInt();
        this.state = in.readString();
        this.id_card_front = in.readString();
        this.id_card_reverse = in.readString();
        this.rejected_message = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        // The UserBean class loader resolves the class name that writeParcelable stored.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Creator<RealAuthentication> CREATOR = new Creator<RealAuthentication>() {
        @Override
        public RealAuthentication createFromParcel(Parcel source) {
            return new RealAuthentication(source);
        }

        @Override
        public RealAuthentication[] newArray(int size) {
            return new RealAuthentication[size];
        }
    };
}
