/*
 * Parcelable record of one subscription filter: category, region, size, color and material, each
 * as an id plus a name or a list of names, and a price range given both as min/max ints and as a
 * price string. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order with matching types. CREATOR is how the
 * framework rebuilds instances from a Parcel.
 */
package com.calvono.qihuo.dto.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Subscription implements Parcelable {
    private int id;
    private int category_id;
    private List<String> category_tree;
    private int region_id;
    private List<String> region_tree;
    private int size_id;
    private String size;
    private int color_id;
    private String color;
    private int material_id;
    private String material;
    private int min_price;
    private int max_price;
    private String price;

    /**
     * Leaves every field at its default; with no setters, only the Parcel constructor or
     * reflection can fill the fields.
     */
    public Subscription() {
    }

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public List<String> getCategory_tree() {
        return category_tree;
    }

    public int getRegion_id() {
        return region_id;
    }

    public List<String> getRegion_tree() {
        return region_tree;
    }

    public int getSize_id() {
        return size_id;
    }

    public String getSize() {
        return size;
    }

    public int getColor_id() {
        return color_id;
    }

    public String getColor() {
        return color;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public String getMaterial() {
        return material;
    }

    public int getMin_price() {
        return min_price;
    }

    public int getMax_price() {
        return max_price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, category id, category list, region id, region list,
        // then size, color and material as id/name pairs, then min, max and price. A new field
        // must go in at the same spot in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.category_id);
        // writeStringList accepts a null list, and the matching createStringArrayList then returns
        // null, so a missing tree survives the round trip as null.
        dest.writeStringList(this.category_tree);
        dest.writeInt(this.region_id);
        dest.writeStringList(this.region_tree);
        dest.writeInt(this.size_id);
        dest.writeString(this.size);
        dest.writeInt(this.color_id);
        dest.writeString(this.color);
        dest.writeInt(this.material_id);
        dest.writeString(this.material);
        dest.writeInt(this.min_price);
        dest.writeInt(this.max_price);
        dest.writeString(this.price);
    }

    /**
     * Reads in exactly the order writeToParcel writes. If one read is out of step, every later
     * field is misread, for example an int taken from where a string was written.
     */
    protected Subscription(Parcel in) {
        this.id = in.readInt();
        this.category_id = in.readInt();
        this.category_tree = in.createStringArrayList();
        this.region_id = in.readInt();
        this.region_tree = in.createStringArrayList();
        this.size_id = in.readInt();
        this.size = in.readString();
        this.color_id = in.readInt();
        this.color = in.readString();
        this.material_id = in.readInt();
        this.material = in.readString();
        this.min_price = in.readInt();
        this.max_price = in.readInt();
        this.price = in.readString();
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel source) {
            return new Subscription(source);
        }

        @Override
        public Subscription[] newArray(int size) {
            // Used by the framework to size arrays of this type; every element starts as null.
            return new Subscription[size];
        }
    };
}
