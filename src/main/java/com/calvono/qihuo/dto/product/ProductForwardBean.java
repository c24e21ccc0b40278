/*
 * Carries one product's display data between Android components as a Parcelable: price text,
 * images, an optional video and sizes. Fields are set through setters and written by
 * writeToParcel. CREATOR rebuilds the bean through the Parcel constructor, which reads the fields
 * back in exactly the order they were written. The nested ImagesBean follows the same pattern for
 * each image. Price can be set as a double, or from a string that is parsed only when it passes a
 * number check.
 */
package com.calvono.qihuo.dto.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvono.qihuo.common.utils.DigitUtils;
import com.calvono.qihuo.dto.single.BaseSizeBean;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;
import com.calvono.qihuo.dto.single.SizeBean;

import java.util.List;

public class ProductForwardBean implements Parcelable {

    private String descStr;
    private int isWXFlag;
    private String newPriceStr;
    private double price;
    private List<ImagesBean> images;
    private ImageOrVideoBean video;
    private boolean negotiable;
    private String title;
    private int id;
    private SizeBean size;
    /**
     * There are two separate BaseSizeBean fields. This one is reached through setBaseSizeBean and
     * getBaseSizeBean, and base_size below through setBase_size and getBase_size; both are
     * parcelled, and setting one leaves the other unchanged.
     */
    private BaseSizeBean mBaseSizeBean;
    private String pn;
    private String negotiable_label;
    private BaseSizeBean base_size;

    public void setNegotiable_label(String negotiable_label) {
        this.negotiable_label = negotiable_label;
    }

    public String getNegotiable_label() {
        return negotiable_label;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Parses the text only when DigitUtils.isNumberV2 accepts it; otherwise price keeps whatever
     * it held before, 0.0 on a new bean, and no error is raised. If the check accepts "12.5",
     * Double.valueOf turns it into 12.5, which is unboxed into the field.
     */
    public void setPrice(String price) {
        if (DigitUtils.isNumberV2(price))
            this.price = Double.valueOf(price);
    }

    public double getPrice() {
        return price;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setVideo(ImageOrVideoBean video) {
        this.video = video;
    }

    public ImageOrVideoBean getVideo() {
        return video;
    }

    public String getPn() {
        return pn;
    }

    public void setBaseSizeBean(BaseSizeBean baseSizeBean) {
        this.mBaseSizeBean = baseSizeBean;
    }

    public BaseSizeBean getBaseSizeBean() {
        return mBaseSizeBean;
    }

    public void setSize(SizeBean size) {
        this.size = size;
    }

    public SizeBean getSize() {
        return size;
    }

    public void setBase_size(BaseSizeBean base_size) {
        this.base_size = base_size;
    }

    public BaseSizeBean getBase_size() {
        return base_size;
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

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public boolean getNegotiable() {
        return negotiable;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public int getIsWXFlag() {
        return isWXFlag;
    }

    public void setIsWXFlag(int isWXFlag) {
        this.isWXFlag = isWXFlag;
    }

    public String getNewPriceStr() {
        return newPriceStr;
    }

    public void setNewPriceStr(String newPriceStr) {
        this.newPriceStr = newPriceStr;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public ProductForwardBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor must read the same
        // fields, with the same types, in the same sequence, so adding, removing or moving a field
        // means changing both methods together; otherwise every later field is read from the wrong
        // bytes.
        dest.writeString(this.descStr);
        dest.writeInt(this.isWXFlag);
        dest.writeString(this.newPriceStr);
        dest.writeDouble(this.price);
        // A null image list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.images);
        // Nested parcelables are written with their class name, so a null video, size or base size
        // is written and read back as null.
        dest.writeParcelable(this.video, flags);
        // The flag goes out as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.negotiable ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.id);
        dest.writeParcelable(this.size, flags);
        dest.writeParcelable(this.mBaseSizeBean, flags);
        dest.writeString(this.pn);
        dest.writeString(this.negotiable_label);
        dest.writeParcelable(this.base_size, flags);
    }

    protected ProductForwardBean(Parcel in) {
        this.descStr = in.readString();
        this.isWXFlag = in.readInt();
        this.newPriceStr = in.readString();
        this.price = in.readDouble();
        this.images = in.createTypedArrayList(ImagesBean.CREATOR);
        this.video = in.readParcelable(ImageOrVideoBean.class.getClassLoader());
        this.negotiable = in.readByte() != 0;
        this.title = in.readString();
        this.id = in.readInt();
        this.size = in.readParcelable(SizeBean.class.getClassLoader());
        this.mBaseSizeBean = in.readParcelable(BaseSizeBean.class.getClassLoader());
        this.pn = in.readString();
        this.negotiable_label = in.readString();
        this.base_size = in.readParcelable(BaseSizeBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild the bean from a Parcel or to allocate
     * arrays of it; newArray returns slots that are all null.
     */
    public static final Creator<ProductForwardBean> CREATOR = new Creator<ProductForwardBean>() {
        @Override
        public ProductForwardBean createFromParcel(Parcel source) {
            return new ProductForwardBean(source);
        }

        @Override
        public ProductForwardBean[] newArray(int size) {
            return new ProductForwardBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One image entry with an id and two strings, parcelled in the order id, source, thumb; its
     * reading constructor must keep that same order.
     */
    public static class ImagesBean implements Parcelable {
        private int id;
        private String source;
        private String thumb;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.source);
            dest.writeString(this.thumb);
        }

        public ImagesBean() {
        }

        protected ImagesBean(Parcel in) {
            this.id = in.readInt();
            this.source = in.readString();
            this.thumb = in.readString();
        }

        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
