/*
 * Models a tree of regions, each with an id, a title and a list of child regions. The class is
 * Parcelable, so a whole subtree can be written to and rebuilt from an Android Parcel.
 */
package com.calvono.qihuo.dto.region;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Region implements Parcelable {
    private int id;
    private String title;
    private List<Region> children;

    public Region() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Region> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // Each child goes through its own writeToParcel, so the full subtree is written. A null
        // list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.children);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: int, String, then the list.
     * Changing one side alone misaligns every later read.
     */
    protected Region(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        // Recurses through CREATOR once for each child, which rebuilds nested levels to any depth.
        this.children = in.createTypedArrayList(Region.CREATOR);
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
