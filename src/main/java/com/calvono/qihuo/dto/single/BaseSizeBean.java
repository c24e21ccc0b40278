/*
 * Holds three float dimensions, length, width and height, each readable and settable. The class is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor use the same order, and that order is the whole wire format.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSizeBean implements Parcelable {
    private float length;
    private float width;
    private float height;

    public BaseSizeBean() {
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order length, width, height must match the reads in the Parcel constructor. Writing
        // width first, for example, would swap length and width on the other side.
        dest.writeFloat(this.length);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    /**
     * Reads three floats back in write order. A size of 2.0, 1.5, 3.0 comes back as length 2.0,
     * width 1.5, height 3.0.
     */
    protected BaseSizeBean(Parcel in) {
        this.length = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    public static final Creator<BaseSizeBean> CREATOR = new Creator<BaseSizeBean>() {
        @Override
        public BaseSizeBean createFromParcel(Parcel source) {
            return new BaseSizeBean(source);
        }

        @Override
        public BaseSizeBean[] newArray(int size) {
            return new BaseSizeBean[size];
        }
    };
}
