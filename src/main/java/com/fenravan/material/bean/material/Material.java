/*
 * Holds one image-and-text post with its author details, review state, label and images, and
 * passes it between Android components as a Parcelable. The image field holds plain strings, while
 * imageUrls holds Image objects that getImageUrls builds from those strings on demand.
 * writeToParcel and the Parcel constructor write and read all eighteen fields in one fixed order,
 * and CREATOR sends parcel reads to that constructor. A new field must be added to both methods at
 * the same position, or every later value is read from the wrong place.
 */
package com.fenravan.material.bean.material;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.material.bean.home.Image;

import java.util.ArrayList;

public class Material implements Parcelable {
    /**
     * 代理ID
     */
    private int agent_id;
    private String agent_name;
    private String agent_avatar;
    private String agent_level_name;
    private int is_collect;
    /**
     * 素材ID
     */
    private int image_text_id;
    /**
     * 发布时间
     */
    private String create_time;
    /**
     * 内容
     */
    private String content;
    /**
     * 是否转发
     */
    private int is_forward;
    /**
     * 图片集合
     */
    private ArrayList<String> image;
    /**
     * 图片集合
     */
    private ArrayList<Image> imageUrls =new ArrayList<>();

    /**
     * 素材审核状态
     */
    private int material_status;

    /**
     * Stored and parcelled as a double, so fractional values survive the round trip.
     */
    private double point_num;
    /**
     * 驳回理由
     */
    private String reject_reason;
    /**
     * 标签名称
     */
    private String label_name;
    /**
     * 标签ID
     */
    private int label_id;

    /**
     * Written last in writeToParcel and read last in the Parcel constructor, so any appended field
     * belongs after it in both.
     */
    private int image_text_pass_id;
    /**
     * Leaves image null and imageUrls as the empty list from its initializer.
     */
    public Material() {
    }

    public int getImage_text_pass_id() {
        return image_text_pass_id;
    }

    public void setImage_text_pass_id(int image_text_pass_id) {
        this.image_text_pass_id = image_text_pass_id;
    }

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public void setAgent_level_name(String agent_level_name) {
        this.agent_level_name = agent_level_name;
    }

    /**
     * A plain flag, false by default, that is still parcelled as the first byte so its value
     * survives being passed along.
     */
    public boolean isShowAllContent() {
        return isShowAllContent;
    }

    public void setShowAllContent(boolean showAllContent) {
        isShowAllContent = showAllContent;
    }

    private boolean isShowAllContent;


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

    public int getImage_text_id() {
        return image_text_id;
    }

    public void setImage_text_id(int image_text_id) {
        this.image_text_id = image_text_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_forward() {
        return is_forward;
    }

    public void setIs_forward(int is_forward) {
        this.is_forward = is_forward;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    /**
     * When imageUrls is empty, fills it by wrapping each entry of image in an Image, in order, and
     * returns that same list; for example, image ["a","b"] yields two Image objects. Once the list
     * is non-empty it is returned as is, so strings added to image later are not picked up.
     */
    public ArrayList<Image> getImageUrls() {
        if (imageUrls.size()==0){
            for (int i = 0; i < image.size(); i++) {
                imageUrls.add(new Image(image.get(i)));
            }
        }
        return imageUrls;
    }

    /**
     * Storing a non-empty list here stops getImageUrls from deriving entries from image.
     */
    public void setImageUrls(ArrayList<Image> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getMaterial_status() {
        return material_status;
    }

    public void setMaterial_status(int material_status) {
        this.material_status = material_status;
    }

    public double getPoint_num() {
        return point_num;
    }

    public void setPoint_num(double point_num) {
        this.point_num = point_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any non-zero byte as true.
        dest.writeByte(this.isShowAllContent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.agent_id);
        dest.writeString(this.agent_name);
        dest.writeString(this.agent_avatar);
        dest.writeString(this.agent_level_name);
        dest.writeInt(this.image_text_id);
        dest.writeString(this.create_time);
        dest.writeString(this.content);
        dest.writeInt(this.is_forward);
        dest.writeInt(this.is_collect);
        // Both collections are written, image as a string list and imageUrls as a typed list of
        // Image, so the receiver gets both without rebuilding imageUrls.
        dest.writeStringList(this.image);
        dest.writeTypedList(this.imageUrls);
        dest.writeInt(this.material_status);
        dest.writeDouble(this.point_num);
        dest.writeString(this.reject_reason);
        dest.writeString(this.label_name);
        dest.writeInt(this.label_id);
        dest.writeInt(this.image_text_pass_id);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; field initializers have
     * already run by this point, so imageUrls starts as an empty list.
     */
    public Material(Parcel in) {
        this.isShowAllContent = in.readByte() != 0;
        this.agent_id = in.readInt();
        this.agent_name = in.readString();
        this.agent_avatar = in.readString();
        this.agent_level_name = in.readString();
        this.image_text_id = in.readInt();
        this.create_time = in.readString();
        this.content = in.readString();
        this.is_forward = in.readInt();
        this.is_collect = in.readInt();
         // readStringList and readTypedList fill a list that already exists instead of returning a
         // new one, so each target must be non-null before its read.
         if (image==null){
            image=new ArrayList<>();
        }
        in.readStringList(this.image);
        if (imageUrls==null){
            imageUrls=new ArrayList<>();
        }
        // Image.CREATOR rebuilds each element, so Image must stay Parcelable for this read to
        // work.
        in.readTypedList(this.imageUrls, Image.CREATOR);
        this.material_status = in.readInt();
        this.point_num = in.readDouble();
        this.reject_reason = in.readString();
        this.label_name = in.readString();
        this.label_id = in.readInt();
        this.image_text_pass_id = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel through the Parcel
     * constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
