/*
 * A store grade with an id, a title and a type, all read-only apart from the constructors. It is
 * Parcelable, with id, title and type written and read in that order.
 */
package com.calvono.qihuo.dto.store;

import android.os.Parcel;
import android.os.Parcelable;

public class Grade implements Parcelable {
    private int id;
    private String title;
    private String type;

    public Grade() {
    }

    /**
     * Sets only the title; id stays 0 and type stays null.
     */
    public Grade(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    /**
     * Reads id, title and type in the same order writeToParcel wrote them.
     */
    protected Grade(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.type = in.readString();
    }

    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel source) {
            return new Grade(source);
        }

        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };
}
