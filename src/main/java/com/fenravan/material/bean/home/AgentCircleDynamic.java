/*
 * Bean for one agent circle post, filled from server data and passed between components as a
 * Parcelable. Besides the server fields it keeps two UI flags, one for expanding the text and one
 * for expanding the comment list, and an imageUrls list that getImageUrls builds lazily from the
 * raw image strings. writeToParcel and the Parcel constructor must keep the same field order, and
 * that order differs from the declaration order.
 */
package com.fenravan.material.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：代理商圈动态bean
 */
public class AgentCircleDynamic implements Parcelable {

    /**
     * circle_id : 2
     * agent_id : 266464
     * agent_level_name : 推广商
     * content : 哈啊是否发防空洞圣诞快乐？
     * point_num : 0
     * role : 1
     * is_collect : 0
     * is_point : 0
     * comment : []
     */
    private int circle_id;
    private int agent_id;
    private String agent_name;
    private String agent_avatar;
    private String agent_level_name;
    private String content;
    /**
     * Declared as a double, so the Parcel code writes and reads it with writeDouble and
     * readDouble; changing the type means changing both.
     */
    private double point_num;
    private int role;
    private int is_collect;
    private int is_point;
    //审核未通过原因
    private String refuse_reason;
    //审核状态
    private int circle_status;
    //状态id
    private int circle_pass_id;
    //是否显示全部文本
    private boolean isShowAllContent;
    //是否显示全部评论
    private boolean isShowAllComment;
    /**
     * Null until it is set or restored from a Parcel; the Parcel constructor gives it a list even
     * when the parcel held none.
     */
    private List<Comment> comment;
    //发布时间
    private String create_time;
    //图片List
    private ArrayList<Image> imageUrls = new ArrayList<>();
    //图片，用于返回
    private ArrayList<String> image;

    public int getCircle_pass_id() {
        return circle_pass_id;
    }

    public void setCircle_pass_id(int circle_pass_id) {
        this.circle_pass_id = circle_pass_id;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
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

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public void setAgent_level_name(String agent_level_name) {
        this.agent_level_name = agent_level_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getPoint_num() {
        return point_num;
    }

    public void setPoint_num(double point_num) {
        this.point_num = point_num;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_point() {
        return is_point;
    }

    public void setIs_point(int is_point) {
        this.is_point = is_point;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    /**
     * Builds imageUrls from image only while imageUrls is empty, wrapping each string in an Image,
     * so later calls return the same list. Example: image ["a.jpg","b.jpg"] with an empty
     * imageUrls gives two Image entries on the first call, and a second call sees size 2 and
     * returns them unchanged. If image is empty, the list stays empty and the loop runs again on
     * each call.
     */
    public ArrayList<Image> getImageUrls() {
        if (imageUrls.size() == 0) {
            for (int i = 0; i < image.size(); i++) {
                imageUrls.add(new Image(image.get(i)));
            }
        }
        return imageUrls;
    }

    /**
     * Setting a non-empty list here stops getImageUrls from rebuilding the list from image.
     */
    public void setImageUrls(ArrayList<Image> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public boolean isShowAllContent() {
        return isShowAllContent;
    }

    public void setShowAllContent(boolean showAllContent) {
        isShowAllContent = showAllContent;
    }

    public boolean isShowAllComment() {
        return isShowAllComment;
    }

    public void setShowAllComment(boolean showAllComment) {
        isShowAllComment = showAllComment;
    }

    public int getCircle_status() {
        return circle_status;
    }

    public void setCircle_status(int circle_status) {
        this.circle_status = circle_status;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    /**
     * No-arg constructor; imageUrls starts as an empty list while image and comment start null.
     */
    public AgentCircleDynamic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: the ids, names, content, point_num and flags, then create_time and
     * refuse_reason, the two UI flags as bytes, circle_status and circle_pass_id, and finally
     * image, imageUrls and comment. The Parcel constructor reads in exactly this order, so any
     * added field must go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.circle_id);
        dest.writeInt(this.agent_id);
        dest.writeString(this.agent_name);
        dest.writeString(this.agent_avatar);
        dest.writeString(this.agent_level_name);
        dest.writeString(this.content);
        dest.writeDouble(this.point_num);
        dest.writeInt(this.role);
        dest.writeInt(this.is_collect);
        dest.writeInt(this.is_point);
        dest.writeString(this.create_time);
        dest.writeString(this.refuse_reason);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isShowAllContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowAllComment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.circle_status);
        dest.writeInt(this.circle_pass_id);
        dest.writeStringList(this.image);
        // imageUrls is written as well as image, so a restored object keeps whatever list
        // getImageUrls had already built.
        dest.writeTypedList(this.imageUrls);
        dest.writeTypedList(this.comment);
    }

    /**
     * Mirrors writeToParcel field by field; a mismatch would shift every later read.
     */
    public AgentCircleDynamic(Parcel in) {
        this.circle_id = in.readInt();
        this.agent_id = in.readInt();
        this.agent_name = in.readString();
        this.agent_avatar = in.readString();
        this.agent_level_name = in.readString();
        this.content = in.readString();
        this.point_num = in.readDouble();
        this.role = in.readInt();
        this.is_collect = in.readInt();
        this.is_point = in.readInt();
        this.create_time = in.readString();
        this.refuse_reason = in.readString();
        this.isShowAllContent = in.readByte() != 0;
        this.isShowAllComment = in.readByte() != 0;
        this.circle_status = in.readInt();
        this.circle_pass_id = in.readInt();
        // readStringList and readTypedList fill an existing list rather than creating one, so
        // image and comment, which are null at this point, are created first; imageUrls already
        // has an initializer.
        if (image == null) {
            image = new ArrayList<>();
        }
        in.readStringList(this.image);
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        in.readTypedList(this.imageUrls, Image.CREATOR);
        if (comment == null) {
            comment = new ArrayList<>();
        }
        in.readTypedList(this.comment, Comment.CREATOR);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<AgentCircleDynamic> CREATOR = new Parcelable.Creator<AgentCircleDynamic>() {
        @Override
        public AgentCircleDynamic createFromParcel(Parcel source) {
            return new AgentCircleDynamic(source);
        }

        @Override
        public AgentCircleDynamic[] newArray(int size) {
            return new AgentCircleDynamic[size];
        }
    };
}
