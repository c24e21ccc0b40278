/*
 * Carries one fulfillment: an id, content, a timestamp, images, an optional video, the user, a
 * related product and comments. It is Parcelable so it can be handed between Android components.
 * writeToParcel and the Parcel constructor walk the eight fields in the same fixed order; lists go
 * through typed-list calls and single nested objects through writeParcelable/readParcelable.
 */
package com.calvono.qihuo.dto.requirement;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.dto.product.ProductWithSpec;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.UserBean;
import com.calvono.qihuo.dto.timeline.Comment;

import java.util.List;

public class Fulfillment implements Parcelable {
    private int id;
    private String content;
    private String created_at;
    /**
     * Images are ImageOrVideoBean objects here, not plain URL strings as in Requirement.
     */
    private List<ImageOrVideoBean> images;
    private ImageOrVideoBean video;
    private UserBean user;
    private ProductWithSpec related_product;
    private List<Comment> comments;

    public Fulfillment() {
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * created_at is the only field with a setter, so a caller can replace the timestamp, for
     * example with a reformatted one, without touching the other fields.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<ImageOrVideoBean> getImages() {
        return images;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public UserBean getUser() {
        return user;
    }

    public ProductWithSpec getRelated_product() {
        return related_product;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        // writeTypedList writes a count and then each element's own fields. A null list is written
        // as a marker that reads back as null rather than as an empty list.
        dest.writeTypedList(this.images);
        // writeParcelable writes the concrete class name before the object, so a null video, user
        // or product survives the round trip as null.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.related_product, flags);
        dest.writeTypedList(this.comments);
    }

    /**
     * Must read in the same order writeToParcel wrote: id, content, created_at, images, video,
     * user, related_product, comments. Reordering either side alone shifts every later field.
     */
    protected Fulfillment(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.created_at = in.readString();
        this.images = in.createTypedArrayList(ImageOrVideoBean.CREATOR);
        // The class loader passed here is used to find the Parcelable class whose name
        // writeParcelable recorded.
        this.video = in.readParcelable(ImageOrVideoBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.related_product = in.readParcelable(ProductWithSpec.class.getClassLoader());
        this.comments = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Creator<Fulfillment> CREATOR = new Creator<Fulfillment>() {
        @Override
        public Fulfillment createFromParcel(Parcel source) {
            return new Fulfillment(source);
        }

        @Override
        public Fulfillment[] newArray(int size) {
            return new Fulfillment[size];
        }
    };
}
