/*
 * A specification with an id, a title and an optional parent of the same type, forming a chain
 * that ends where the parent is null. Parcelling carries the whole ancestor chain because the
 * parent is nested through writeParcelable.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecificationsBean implements Parcelable {
    private int id;
    private String title;
    private SpecificationsBean parent;

    public SpecificationsBean() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public SpecificationsBean getParent() {
        return parent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // Recurses into the parent chain; each level adds its own id and title plus a class name
        // marker.
        dest.writeParcelable(this.parent, flags);
    }

    protected SpecificationsBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        // Nested reads stop at the level where a null parent was written.
        this.parent = in.readParcelable(SpecificationsBean.class.getClassLoader());
    }

    public static final Creator<SpecificationsBean> CREATOR = new Creator<SpecificationsBean>() {
        @Override
        public SpecificationsBean createFromParcel(Parcel source) {
            return new SpecificationsBean(source);
        }

        @Override
        public SpecificationsBean[] newArray(int size) {
            return new SpecificationsBean[size];
        }
    };
}
