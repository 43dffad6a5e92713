/*
 * Holds one video-ad task: boxed numeric fields, an image URL, text fields and the ad slot id. It
 * is both Serializable and Parcelable, and the Parcelable form lets VideoAdTaskListActivity
 * receive a list through an Intent extra. writeToParcel and the Parcel constructor must write and
 * read the fields in the same order. Each Integer is preceded by a presence byte so that null
 * survives the round trip.
 */
package com.veldalin.youli2.videoad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoAdTaskVo implements Serializable, Parcelable {

    /**
     * Parcelable requires this field; Android uses it to rebuild single instances and arrays when
     * reading the list extra.
     */
    public static final Creator<VideoAdTaskVo> CREATOR = new Creator<VideoAdTaskVo>() {
        @Override
        public VideoAdTaskVo createFromParcel(Parcel in) {
            return new VideoAdTaskVo(in);
        }

        @Override
        public VideoAdTaskVo[] newArray(int size) {
            return new VideoAdTaskVo[size];
        }
    };

    /**
     * Integer rather than int, so a missing value stays null.
     */
    private Integer id;
    private Integer gold;
    private Integer timesOfDay;
    private Integer timesCount;
    private String imgUrl;
    private String suspendedText;
    private String suspendedTextGold;
    private String hideArea;

    private String adId;          // 广告位id

    public String getAdId() {
        return adId;
    }

    public Integer getGold() {
        return gold;
    }

    public String getHideArea() {
        return hideArea;
    }

    public Integer getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSuspendedText() {
        return suspendedText;
    }

    public String getSuspendedTextGold() {
        return suspendedTextGold;
    }

    public Integer getTimesCount() {
        return timesCount;
    }

    public Integer getTimesOfDay() {
        return timesOfDay;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setGold(Integer gold) {
        this.gold = gold;
    }

    public void setHideArea(String hideArea) {
        this.hideArea = hideArea;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSuspendedText(String suspendedText) {
        this.suspendedText = suspendedText;
    }

    public void setSuspendedTextGold(String suspendedTextGold) {
        this.suspendedTextGold = suspendedTextGold;
    }

    public void setTimesCount(Integer timesCount) {
        this.timesCount = timesCount;
    }

    public void setTimesOfDay(Integer timesOfDay) {
        this.timesOfDay = timesOfDay;
    }

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public VideoAdTaskVo() {
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Integer is written as a flag byte, 0 for null and 1 for present, followed by the
        // int only when present; id = 5 writes 1 then 5, and id = null writes only 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        if (gold == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gold);
        }
        if (timesOfDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timesOfDay);
        }
        if (timesCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timesCount);
        }
        // writeString handles null itself, so the Strings need no flag byte.
        dest.writeString(this.imgUrl);
        dest.writeString(this.suspendedText);
        dest.writeString(this.suspendedTextGold);
        dest.writeString(this.hideArea);
        dest.writeString(this.adId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding, removing or reordering a field means
     * changing both methods together, or every later field is misread.
     */
    protected VideoAdTaskVo(Parcel in) {
        // Any byte other than 0 is treated as present.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            gold = null;
        } else {
            gold = in.readInt();
        }
        if (in.readByte() == 0) {
            timesOfDay = null;
        } else {
            timesOfDay = in.readInt();
        }
        if (in.readByte() == 0) {
            timesCount = null;
        } else {
            timesCount = in.readInt();
        }
        this.imgUrl = in.readString();
        this.suspendedText = in.readString();
        this.suspendedTextGold = in.readString();
        this.hideArea = in.readString();
        this.adId = in.readString();
    }
}
