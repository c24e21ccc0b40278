// Stand-in for PictureSelector 2.x (com.luck.picture.lib): called members only, written from the app's callers.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image or video. The public fields are the app's own bookkeeping (upload state, cover
 * flag, the "add" placeholder tiles with their drawable id).
 */
public class LocalMedia implements Parcelable {
    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private int mimeType;
    private boolean compressed;
    private boolean cut;

    public int iamgeId;
    public boolean isAddImage;
    public boolean isDefaultImage;
    public boolean isHasUpload;
    public boolean isImage;
    public int uploadId;
    public int index;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    /** A placeholder tile: isAddImage tells the image tile from the video tile, iamgeId is its drawable. */
    public LocalMedia(boolean isAddImage, int iamgeId) {
        this.isAddImage = isAddImage;
        this.iamgeId = iamgeId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cut;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeInt(mimeType);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeInt(iamgeId);
        dest.writeByte((byte) (isAddImage ? 1 : 0));
        dest.writeByte((byte) (isDefaultImage ? 1 : 0));
        dest.writeByte((byte) (isHasUpload ? 1 : 0));
        dest.writeByte((byte) (isImage ? 1 : 0));
        dest.writeInt(uploadId);
        dest.writeInt(index);
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
        mimeType = in.readInt();
        compressed = in.readByte() != 0;
        cut = in.readByte() != 0;
        iamgeId = in.readInt();
        isAddImage = in.readByte() != 0;
        isDefaultImage = in.readByte() != 0;
        isHasUpload = in.readByte() != 0;
        isImage = in.readByte() != 0;
        uploadId = in.readInt();
        index = in.readInt();
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
