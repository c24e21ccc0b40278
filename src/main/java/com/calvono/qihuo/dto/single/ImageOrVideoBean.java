/*
 * Describes an image or video with an id, a source, a thumb and a cover flag, all settable. The
 * class is Parcelable. writeToParcel and the Parcel constructor agree on the order id, source,
 * thumb, cover. The public defaultImgPos field is outside that format.
 */
package com.calvono.qihuo.dto.single;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageOrVideoBean implements Parcelable {
    private int id;
    private String source;
    private String thumb;
    private boolean cover;
    /**
     * defaultImgPos is public, has no accessor, and is not written to the parcel, so an instance
     * rebuilt from a Parcel always has it at 0.
     */
    public int defaultImgPos;

    public ImageOrVideoBean() {
    }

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

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.source);
        dest.writeString(this.thumb);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.cover ? (byte) 1 : (byte) 0);
    }

    protected ImageOrVideoBean(Parcel in) {
        this.id = in.readInt();
        this.source = in.readString();
        this.thumb = in.readString();
        // Any nonzero byte reads as true, so a written 1 gives cover == true and a 0 gives false.
        this.cover = in.readByte() != 0;
    }

    public static final Creator<ImageOrVideoBean> CREATOR = new Creator<ImageOrVideoBean>() {
        @Override
        public ImageOrVideoBean createFromParcel(Parcel source) {
            return new ImageOrVideoBean(source);
        }

        @Override
        public ImageOrVideoBean[] newArray(int size) {
            return new ImageOrVideoBean[size];
        }
    };
}
