/*
 * Holds one spec combination, three ids with their titles, plus a selection flag, and travels
 * between Android components as a Parcelable. The write and read sides walk the same order:
 * waterId, colorId, sizeId, then the three titles in the same sequence, then the flag as a byte. A
 * new field must go in at the same position on both sides, or each later field is read from the
 * wrong slot and gets the wrong value.
 */
package com.calvono.qihuo.business.release_product.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchSpecItem implements Parcelable {


    public int waterId;//荧光ID
    public int colorId;//色卡ID
    public int sizeId;//门幅Id
    public String waterTitle;//荧光名称
    public String colorTitle;//色卡类型
    /**
     * This is an empty string rather than null only after the no-argument constructor; the other
     * constructors overwrite it with whatever they receive, including null.
     */
    public String sizeTitle = "";//门幅名称
    public boolean isCheck;//是否选中

    public MatchSpecItem() {
    }

    /**
     * isCheck is left false, so items built this way start unselected.
     */
    public MatchSpecItem(int waterId, int colorId, int sizeId, String waterTitle, String colorTitle, String sizeTitle) {
        this.waterId = waterId;
        this.colorId = colorId;
        this.sizeId = sizeId;
        this.waterTitle = waterTitle;
        this.colorTitle = colorTitle;
        this.sizeTitle = sizeTitle;
    }

    protected MatchSpecItem(Parcel in) {
        this.waterId = in.readInt();
        this.colorId = in.readInt();
        this.sizeId = in.readInt();
        this.waterTitle = in.readString();
        this.colorTitle = in.readString();
        this.sizeTitle = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<MatchSpecItem> CREATOR = new Creator<MatchSpecItem>() {
        @Override
        public MatchSpecItem createFromParcel(Parcel in) {
            return new MatchSpecItem(in);
        }

        @Override
        public MatchSpecItem[] newArray(int size) {
            return new MatchSpecItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.waterId);
        dest.writeInt(this.colorId);
        dest.writeInt(this.sizeId);
        dest.writeString(this.waterTitle);
        dest.writeString(this.colorTitle);
        dest.writeString(this.sizeTitle);
        // true is written as 1 and false as 0; the Parcel constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }


    @Override
    public String toString() {
        return "MatchSpecItem{" +
                "waterId=" + waterId +
                ", colorId=" + colorId +
                ", sizeId=" + sizeId +
                ", waterTitle='" + waterTitle + '\'' +
                ", colorTitle='" + colorTitle + '\'' +
                ", sizeTitle='" + sizeTitle + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
