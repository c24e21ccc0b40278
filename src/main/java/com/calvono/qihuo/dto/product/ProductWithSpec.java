/*
 * A product record with its specifications, store, category, size, media, region, rental and lock
 * details, held as plain fields with getters and setters and moved between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor together form one wire format:
 * each writes the same fields in the same order, and they must change together. The Parcel
 * constructor serves CREATOR, which Android uses to rebuild instances. Not every field is
 * parceled: isCheck, locked_product, negotiable_label and lent_region_tree are never written, so a
 * rebuilt copy has them as false or null.
 */
package com.calvono.qihuo.dto.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.region.Region;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.CategoryBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;
import com.calvono.qihuo.dto.single.SpecificationsBean;
import com.calvono.qihuo.dto.single.StoreBean;
import com.calvono.qihuo.dto.store.Store;

import java.util.List;

/**
 * Field names use the same snake_case spelling as the product data they hold. Most fields are set
 * through setters after construction, because the public constructor fills only part of them.
 */
public class ProductWithSpec implements Parcelable {
    /**
     * A public flag read and written directly, with no accessor. It is not parceled, so a copy
     * rebuilt from a Parcel always starts unchecked.
     */
    public boolean isCheck;
    private int points;
    private String renter;
    private String lent_remark;
    private ImageOrVideoBean video;
    //商品备注
    private String remark;
    private String updated_at;
    private boolean booked;
    private String pn;
    private boolean is_sold;
    private SizeBean size;
    /**
     * Kept only in memory; writeToParcel does not include it, so it is null after a parcel round
     * trip.
     */
    private String negotiable_label;
    /**
     * LockedProductBean does not implement Parcelable, and this field is skipped by writeToParcel,
     * so lock details are lost when the object crosses a Parcel.
     */
    private LockedProductBean locked_product;
    private String short_description;
    private List<String> category_tree;
    private int visit;
    private Region lent_region;
    private boolean negotiable;
    private Store store;
    private List<ImageOrVideoBean> images;
    private String default_image;
    private boolean locked;
    private String created_at;
    private String created_at_short;
    private CategoryBean category;
    private Region region;
    private List<String> region_tree;
    private BaseSizeBean base_size;
    /**
     * Element type is unknown (wildcard), so it is parceled with writeList and read back with
     * readArrayList. Each element must be a type that Parcel.writeValue accepts.
     */
    private List<?> desc_images;
    private boolean is_saleable;
    private String wholesaler_price;
    private String description;
    private List<SpecificationsBean> specifications;
    private String title;
    private int id;
    private String price;
    private int resale_amount;
    /**
     * Parceled the same way as desc_images: writeList out, readArrayList back in.
     */
    private List<?> style_tree;
    /**
     * The one list field that writeToParcel leaves out; a rebuilt copy has null here.
     */
    private List<String> lent_region_tree;

    public void setLent_region_tree(List<String> lent_region_tree) {
        this.lent_region_tree = lent_region_tree;
    }

    public List<String> getLent_region_tree() {
        return lent_region_tree;
    }


    public void setLent_remark(String lent_remark) {
        this.lent_remark = lent_remark;
    }

    public String getLent_remark() {
        return lent_remark;
    }

    public void setRenter(String renter) {
        this.renter = renter;
    }

    public String getRenter() {
        return renter;
    }

    public void setLent_region(Region lent_region) {
        this.lent_region = lent_region;
    }

    public Region getLent_region() {
        return lent_region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return region;
    }

    /**
     * Uses the get prefix instead of is, unlike isIs_saleable and isIs_sold, so callers must use
     * this exact name.
     */
    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public boolean getNegotiable() {
        return negotiable;
    }

    /**
     * The accessor name is camelCase while the field is snake_case. The price is kept as a String,
     * so this class does no arithmetic or format checks on it.
     */
    public void setWholesalerPrice(String wholesaler_price) {
        this.wholesaler_price = wholesaler_price;
    }

    public String getWholesalerPrice() {
        return wholesaler_price;
    }

    public LockedProductBean getLocked_product() {
        return locked_product;
    }

    public void setLocked_product(LockedProductBean locked_product) {
        this.locked_product = locked_product;
    }

    public String getNegotiable_label() {
        return negotiable_label;
    }

    public void setNegotiable_label(String negotiable_label) {
        this.negotiable_label = negotiable_label;
    }

    /**
     * Fills 20 of the fields. All the others keep Java defaults (null, false or 0) until their
     * setters are called: video, remark, points, default_image, the rental and lock fields,
     * region, wholesaler_price and isCheck. No argument is checked or copied, so the lists passed
     * in are shared with the caller.
     */
    public ProductWithSpec(String description, String created_at, String updated_at, boolean is_saleable,
                           String created_at_short, int id, String title, String price,
                           boolean is_sold, String pn, int visit, Store store,
                           CategoryBean category, SizeBean size, BaseSizeBean base_size, List<String> category_tree,
                           List<?> style_tree, List<SpecificationsBean> specifications,
                           List<ImageOrVideoBean> images, List<?> desc_images) {
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_saleable = is_saleable;
        this.created_at_short = created_at_short;
        this.id = id;
        this.title = title;
        this.price = price;
        this.is_sold = is_sold;
        this.pn = pn;
        this.visit = visit;
        this.store = store;
        this.category = category;
        this.size = size;
        this.base_size = base_size;
        this.category_tree = category_tree;
        this.style_tree = style_tree;
        this.specifications = specifications;
        this.images = images;
        this.desc_images = desc_images;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setVideo(ImageOrVideoBean video) {
        this.video = video;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public boolean isIs_saleable() {
        return is_saleable;
    }

    public void setIs_saleable(boolean is_saleable) {
        this.is_saleable = is_saleable;
    }

    public String getCreated_at_short() {
        return created_at_short;
    }

    public void setCreated_at_short(String created_at_short) {
        this.created_at_short = created_at_short;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isIs_sold() {
        return is_sold;
    }

    public void setIs_sold(boolean is_sold) {
        this.is_sold = is_sold;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public SizeBean getSize() {
        return size;
    }

    public void setSize(SizeBean size) {
        this.size = size;
    }

    public BaseSizeBean getBase_size() {
        return base_size;
    }

    public void setBase_size(BaseSizeBean base_size) {
        this.base_size = base_size;
    }

    public List<String> getCategory_tree() {
        return category_tree;
    }

    public void setCategory_tree(List<String> category_tree) {
        this.category_tree = category_tree;
    }

    public List<?> getStyle_tree() {
        return style_tree;
    }

    public void setStyle_tree(List<?> style_tree) {
        this.style_tree = style_tree;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public void setImages(List<ImageOrVideoBean> images) {
        this.images = images;
    }

    public List<?> getDesc_images() {
        return desc_images;
    }

    public void setDesc_images(List<?> desc_images) {
        this.desc_images = desc_images;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public int getResale_amount() {
        return resale_amount;
    }

    public void setResale_amount(int resale_amount) {
        this.resale_amount = resale_amount;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public List<String> getRegion_tree() {
        return region_tree;
    }

    public void setRegion_tree(List<String> region_tree) {
        this.region_tree = region_tree;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format and must match the Parcel constructor exactly.
     * Inserting a field in only one place would shift every later read: for example, the byte
     * written for is_sold would then be read as part of a different field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // Booleans are sent as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.is_saleable ? (byte) 1 : (byte) 0);
        dest.writeString(this.created_at_short);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeByte(this.is_sold ? (byte) 1 : (byte) 0);
        dest.writeString(this.pn);
        dest.writeInt(this.visit);
        // Nested Parcelable values may be null; writeParcelable records a null marker, and
        // readParcelable then returns null.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.store, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeParcelable(this.size, flags);
        dest.writeParcelable(this.base_size, flags);
        // A null list is encoded as a length of -1, which createStringArrayList turns back into
        // null rather than an empty list.
        dest.writeStringList(this.category_tree);
        dest.writeList(this.style_tree);
        // writeTypedList writes each element through its own writeToParcel, without class names.
        // The reader must therefore pass the matching CREATOR, as the constructor does with
        // SpecificationsBean.CREATOR and ImageOrVideoBean.CREATOR.
        dest.writeTypedList(this.specifications);
        dest.writeTypedList(this.images);
        dest.writeList(this.desc_images);
        dest.writeString(this.default_image);
        dest.writeInt(this.resale_amount);
        dest.writeString(this.short_description);
        dest.writeStringList(this.region_tree);
        // The fields from here to the end follow the ones passed to the public constructor. Any
        // new field is safest added at the end on both sides, in the same position.
        dest.writeString(this.remark);
        dest.writeInt(this.points);
        dest.writeString(this.lent_remark);
        dest.writeString(this.renter);
        dest.writeParcelable(this.lent_region, flags);
        dest.writeByte(this.booked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.negotiable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.region, flags);
        dest.writeString(this.wholesaler_price);
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     * Fields that were never written (isCheck, locked_product, negotiable_label, lent_region_tree)
     * keep their defaults.
     */
    protected ProductWithSpec(Parcel in) {
        this.description = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        // Reverses the byte encoding: 1 becomes true and 0 becomes false.
        this.is_saleable = in.readByte() != 0;
        this.created_at_short = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.price = in.readString();
        this.is_sold = in.readByte() != 0;
        this.pn = in.readString();
        this.visit = in.readInt();
        // Each readParcelable needs a class loader that can find the concrete class named in the
        // parcel, which is why one is passed for every nested value.
        this.video = in.readParcelable(ImageOrVideoBean.class.getClassLoader());
        this.store = in.readParcelable(StoreBean.class.getClassLoader());
        this.category = in.readParcelable(CategoryBean.class.getClassLoader());
        this.size = in.readParcelable(SizeBean.class.getClassLoader());
        this.base_size = in.readParcelable(BaseSizeBean.class.getClassLoader());
        // Returns null when the writer stored a null list, so callers of getCategory_tree and
        // getRegion_tree must allow for null.
        this.category_tree = in.createStringArrayList();
        // readArrayList always builds an ArrayList; elements are decoded with the loader given
        // here, so their classes must be visible to it.
        this.style_tree = in.readArrayList(ProductWithSpec.class.getClassLoader());
        // Must use the element CREATOR that matches the writeTypedList call. A null list comes
        // back as null.
        this.specifications = in.createTypedArrayList(SpecificationsBean.CREATOR);
        this.images = in.createTypedArrayList(ImageOrVideoBean.CREATOR);
        this.desc_images = in.readArrayList(ProductWithSpec.class.getClassLoader());
        this.default_image = in.readString();
        this.resale_amount = in.readInt();
        this.short_description = in.readString();
        this.region_tree = in.createStringArrayList();
        this.remark = in.readString();
        this.points = in.readInt();
        this.lent_remark = in.readString();
        this.renter = in.readString();
        this.lent_region = in.readParcelable(Region.class.getClassLoader());
        this.booked = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.negotiable = in.readByte() != 0;
        this.region = in.readParcelable(Region.class.getClassLoader());
        // The last read must match the last write; if anything is left unread or read too early,
        // the fields before it are misaligned.
        this.wholesaler_price = in.readString();
    }

    /**
     * Android looks up this static field by name when it unparcels a ProductWithSpec, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<ProductWithSpec> CREATOR = new Creator<ProductWithSpec>() {
        @Override
        public ProductWithSpec createFromParcel(Parcel source) {
            return new ProductWithSpec(source);
        }

        @Override
        public ProductWithSpec[] newArray(int size) {
            return new ProductWithSpec[size];
        }
    };

    /**
     * Prints only part of the state: the lock, rental, region, negotiation, points and wholesaler
     * price fields are left out. Nested objects and lists appear through their own toString
     * output.
     */
    @Override
    public String toString() {
        return "ProductWithSpec{" +
                "description='" + description + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", is_saleable=" + is_saleable +
                ", created_at_short='" + created_at_short + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", price=" + price +
                ", is_sold=" + is_sold +
                ", pn='" + pn + '\'' +
                ", visit=" + visit +
                ", video=" + video +
                ", remark='" + remark + '\'' +
                ", store=" + store +
                ", category=" + category +
                ", size=" + size +
                ", base_size=" + base_size +
                ", category_tree=" + category_tree +
                ", style_tree=" + style_tree +
                ", specifications=" + specifications +
                ", images=" + images +
                ", desc_images=" + desc_images +
                ", default_image='" + default_image + '\'' +
                ", resale_amount=" + resale_amount +
                ", short_description='" + short_description + '\'' +
                ", region_tree=" + region_tree +
                '}';
    }

    /**
     * A plain holder for lock details, filled only through its setters. It is not Parcelable, so
     * it exists only on the ProductWithSpec instance that received it.
     */
    public static class LockedProductBean {

        private int id;
        private String locked_at;
        private String expired_at;
        private UserBean user;
        private String state;

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public String getLocked_at() {
            return locked_at;
        }

        public void setLocked_at(String locked_at) {
            this.locked_at = locked_at;
        }


        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The user linked to a lock: a numeric id, a username and an optional nested profile.
         */
        public static class UserBean {

            private int id;
            private String username;
            private ProfileBean profile;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public ProfileBean getProfile() {
                return profile;
            }

            public void setProfile(ProfileBean profile) {
                this.profile = profile;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Display data for that user, with an avatar value and a display name, both kept as
             * Strings with no validation.
             */
            public static class ProfileBean {

                private String avatar;
                private String display_name;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getDisplay_name() {
                    return display_name;
                }

                public void setDisplay_name(String display_name) {
                    this.display_name = display_name;
                }
            }
        }
    }
}
