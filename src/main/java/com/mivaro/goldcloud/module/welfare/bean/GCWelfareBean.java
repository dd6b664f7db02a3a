/*
 * Models one coupon with its id, name, validity times and amounts as strings, plus a UI selection
 * flag. It can travel between Android components as a Parcelable or through Java serialization.
 * Equality and hashing use couponId alone, so a set or map keeps one entry per coupon id whatever
 * the other fields hold. The Parcel constructor and writeToParcel must stay in the same field
 * order.
 */
package com.mivaro.goldcloud.module.welfare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GCWelfareBean implements Parcelable, Serializable {
    private String couponId; // 领取优惠券id
    private String couponName; // 优惠券名称
    private String startTime; // 生效时间
    private String endTime; // 到期时间
    private String couponMoney; // 优惠券面值
    private String availableMoney; // 可用额度
    private String usedMoney; // 已用额度
    /**
     * This selection state is parcelled, but it is left out of toString and of equals.
     */
    private boolean isChecked;

    /**
     * Reads seven strings and then one byte, mirroring writeToParcel; reordering either side
     * shifts every later value into the wrong field.
     */
    protected GCWelfareBean(Parcel in) {
        couponId = in.readString();
        couponName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        couponMoney = in.readString();
        availableMoney = in.readString();
        usedMoney = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        isChecked = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GCWelfareBean that = (GCWelfareBean) o;

        // Compares couponId only, so two beans with the same id but different names or isChecked
        // values are equal. A null couponId on this side throws NullPointerException.
        return couponId.equals(that.couponId);

    }

    public String getAvailableMoney() {
        return availableMoney;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUsedMoney() {
        return usedMoney;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing the same single field; it also throws when
        // couponId is null.
        return couponId.hashCode();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAvailableMoney(String availableMoney) {
        this.availableMoney = availableMoney;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsedMoney(String usedMoney) {
        this.usedMoney = usedMoney;
    }

    @Override
    public String toString() {
        return "GCWelfareBean{" +
                "couponId='" + couponId + '\'' +
                ", couponName='" + couponName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", couponMoney='" + couponMoney + '\'' +
                ", availableMoney='" + availableMoney + '\'' +
                ", usedMoney='" + usedMoney + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(couponMoney);
        dest.writeString(availableMoney);
        dest.writeString(usedMoney);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild beans through the protected
     * constructor; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<GCWelfareBean> CREATOR = new Parcelable.Creator<GCWelfareBean>() {
        @Override
        public GCWelfareBean createFromParcel(Parcel in) {
            return new GCWelfareBean(in);
        }

        @Override
        public GCWelfareBean[] newArray(int size) {
            return new GCWelfareBean[size];
        }
    };
}
