/*
 * Holds three settable float dimensions, length, width and height, and uses the same Parcel layout
 * as BaseSizeBean. writeToParcel and the Parcel constructor must stay in the same order, because
 * the floats carry no names on the wire.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class SizeBean implements Parcelable {
    private float length;
    private float width;
    private float height;

    public SizeBean() {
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
        // The order length, width, height is the only thing that tells the three floats apart when
        // they are read back.
        dest.writeFloat(this.length);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    /**
     * Reads three floats in write order. A parcel written from 4.0, 2.0, 1.0 rebuilds length 4.0,
     * width 2.0, height 1.0.
     */
    protected SizeBean(Parcel in) {
        this.length = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    public static final Creator<SizeBean> CREATOR = new Creator<SizeBean>() {
        @Override
        public SizeBean createFromParcel(Parcel source) {
            return new SizeBean(source);
        }

        @Override
        public SizeBean[] newArray(int size) {
            return new SizeBean[size];
        }
    };
}
