/*
 * Describes one picture as a PreviewImage, so a preview component can ask for its URL and the
 * on-screen rectangle of its thumbnail. url comes from data, while bounds and imageOk are set by
 * the UI. The object crosses screens as a Parcelable, and the Parcel constructor must read in the
 * same order that writeToParcel writes.
 */
package com.fenravan.material.bean.home;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.melmenia.uikit.photoview.preview.PreviewImage;

/**
 * 用途：动态/素材中的一张图片，供九宫格和大图预览使用
 */
public class Image implements PreviewImage {
    private String url;
    //缩略图在屏幕上的位置，预览动画用；不写入 JSON
    private transient Rect bounds;
    //缩略图已加载成功，分享时只用这些图片
    private boolean imageOk;

    /**
     * The only public constructor takes the URL, so bounds starts null and imageOk starts false.
     */
    public Image(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public boolean isImageOk() {
        return imageOk;
    }

    public void setImageOk(boolean imageOk) {
        this.imageOk = imageOk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // Order is string, Rect, byte; the constructor reads the same sequence, and reordering one
        // side breaks the other.
        dest.writeParcelable(this.bounds, flags);
        dest.writeByte(this.imageOk ? (byte) 1 : (byte) 0);
    }

    protected Image(Parcel in) {
        this.url = in.readString();
        // Rect's class loader is passed so the parcel can instantiate the Rect it stored.
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.imageOk = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
