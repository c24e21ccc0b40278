/*
 * A category with an id, a title and an optional parent category. It forms a chain up to a root
 * whose parent is null. Parcelling writes the whole ancestor chain, because the parent is written
 * through its own writeToParcel.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBean implements Parcelable {
    private int id;
    private String title;
    private CategoryBean parent;

    public CategoryBean() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public CategoryBean getParent() {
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
        // Recurses into the parent; writeParcelable records a null parent so that the read side
        // gets null back at the root.
        dest.writeParcelable(this.parent, flags);
    }

    protected CategoryBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        // Rebuilds the parent chain one level per nested readParcelable and stops where null was
        // written.
        this.parent = in.readParcelable(CategoryBean.class.getClassLoader());
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
