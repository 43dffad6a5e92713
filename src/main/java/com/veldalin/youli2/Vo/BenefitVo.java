/*
 * Holds one benefit item: an icon, a title, a description, a detail image, an id and a URL, all
 * Strings. It can be filled from JSON through Gson, written to and read from an Android Parcel,
 * and serialized with Java serialization.
 */
package com.veldalin.youli2.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BenefitVo implements Serializable, Parcelable {

    private String icon;
    private String title;
    private String desc;
    /**
     * Gson maps JSON detailIcon to bigImg and JSON id to benefitId.
     */
    @SerializedName("detailIcon")
    private String bigImg;
    @SerializedName("id")
    private String benefitId;
    private String url;


    public BenefitVo() {
    }

    public String getBenefitId() {
        return benefitId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value into the wrong field.
     */
    protected BenefitVo(Parcel in) {
        icon = in.readString();
        title = in.readString();
        desc = in.readString();
        bigImg = in.readString();
        benefitId = in.readString();
        url = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild BenefitVo objects and arrays from a Parcel.
     */
    public static final Creator<BenefitVo> CREATOR = new Creator<BenefitVo>() {
        @Override
        public BenefitVo createFromParcel(Parcel in) {
            return new BenefitVo(in);
        }

        @Override
        public BenefitVo[] newArray(int size) {
            return new BenefitVo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields travel as null and come back as null.
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(bigImg);
        dest.writeString(benefitId);
        dest.writeString(url);
    }
}
