/*
 * Parcelable holder of an id and content text that can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, int then
 * string, or values land in the wrong fields.
 */
package com.calvono.qihuo.business.release_product.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortDesc implements Parcelable {
    private int id;
    private String content;

    /**
     * Leaves id at 0 and content null.
     */
    public ShortDesc() {
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
    }

    protected ShortDesc(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it unparcels the object.
     */
    public static final Creator<ShortDesc> CREATOR = new Creator<ShortDesc>() {
        @Override
        public ShortDesc createFromParcel(Parcel source) {
            return new ShortDesc(source);
        }

        @Override
        public ShortDesc[] newArray(int size) {
            return new ShortDesc[size];
        }
    };
}
