/*
 * Parcelable timeline comment holding an id, the text, a creation time as a string, its author and
 * the user it replies to. Both users are nested UserBean Parcelables. writeToParcel and the Parcel
 * constructor must keep the same field order. All fields have setters, so a comment built with the
 * no-arg constructor can be filled in place.
 */
package com.calvono.qihuo.dto.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.single.UserBean;

public class Comment implements Parcelable {
    private int id;
    private String content;
    private String created_at;
    private UserBean user;
    private UserBean to_user;

    public Comment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public void setTo_user(UserBean to_user) {
        this.to_user = to_user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        // writeParcelable writes the class name before the object, so a null user or to_user is
        // stored as a null marker and read back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.to_user, flags);
    }

    protected Comment(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.created_at = in.readString();
        // The UserBean class loader lets the framework resolve the class name stored in the
        // parcel. The author must be read before the recipient, matching the write order.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.to_user = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
