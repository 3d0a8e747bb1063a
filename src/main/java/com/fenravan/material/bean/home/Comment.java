/*
 * Plain comment record that can travel between screens as a Parcelable. The JSON fields and the
 * UI-only isShow flag are all mutable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR is how Android rebuilds the object from a parcel.
 */
package com.fenravan.material.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用途：动态的评论
 */
public class Comment implements Parcelable {
    private int circle_id;
    private String content;
    private String agent_name;
    private String agent_avatar;
    private String create_time;
    //是否展开全文（界面状态）
    private boolean isShow;

    public Comment() {
    }

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_avatar() {
        return agent_avatar;
    }

    public void setAgent_avatar(String agent_avatar) {
        this.agent_avatar = agent_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, four strings, then a byte; the Parcel constructor must read in
        // exactly this order or fields shift into each other.
        dest.writeInt(this.circle_id);
        dest.writeString(this.content);
        dest.writeString(this.agent_name);
        dest.writeString(this.agent_avatar);
        dest.writeString(this.create_time);
        // A boolean is stored as a byte, 1 or 0; true becomes 1 here and is read back as 1 != 0,
        // which is true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field by field; adding a field means changing both methods at the same
     * position.
     */
    protected Comment(Parcel in) {
        this.circle_id = in.readInt();
        this.content = in.readString();
        this.agent_name = in.readString();
        this.agent_avatar = in.readString();
        this.create_time = in.readString();
        this.isShow = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild Comment objects and arrays from a parcel; newArray only allocates
     * the array, with every slot null.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
