/*
 * Holds one parent/child category pairing by id and title, plus a selection flag, and travels
 * between Android components as a Parcelable. A Parcel is read back by position only.
 * writeToParcel and the Parcel constructor must therefore use the same order: two ints, two
 * strings, then isCheck as a byte. A field added to one side but not the other shifts every later
 * read. CREATOR is what Android uses to rebuild instances.
 */
package com.calvono.qihuo.business.release_product.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchCategoryItem implements Parcelable {
    public int parentId;
    public int childId;
    public String parentTitle;
    public String childTitle;
    public boolean isCheck;// 配置单条记录是否被选中

    /**
     * isCheck is left false, so items built this way start unselected.
     */
    public MatchCategoryItem(int parentId, int childId, String parentTitle, String childTitle) {
        this.parentId = parentId;
        this.childId = childId;
        this.parentTitle = parentTitle;
        this.childTitle = childTitle;
    }

    public MatchCategoryItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.parentId);
        dest.writeInt(this.childId);
        dest.writeString(this.parentTitle);
        dest.writeString(this.childTitle);
        // The flag is stored as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected MatchCategoryItem(Parcel in) {
        this.parentId = in.readInt();
        this.childId = in.readInt();
        this.parentTitle = in.readString();
        this.childTitle = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<MatchCategoryItem> CREATOR = new Creator<MatchCategoryItem>() {
        @Override
        public MatchCategoryItem createFromParcel(Parcel source) {
            return new MatchCategoryItem(source);
        }

        @Override
        public MatchCategoryItem[] newArray(int size) {
            return new MatchCategoryItem[size];
        }
    };

    @Override
    public String toString() {
        return "MatchCategoryItem{" +
                "parentId=" + parentId +
                ", childId=" + childId +
                ", parentTitle='" + parentTitle + '\'' +
                ", childTitle='" + childTitle + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
