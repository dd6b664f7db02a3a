/*
 * Models one coupon and lets it travel between Android components as a Parcelable, while also
 * implementing Serializable. writeToParcel writes seven strings and then one byte. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order, so both lists must
 * change together. Equality and hashing use couponId alone.
 */
package com.mivaro.goldcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GCCouponBean implements Parcelable, Serializable {
    private String couponId;
    private String couponName;
    private String startTime;
    private String endTime;
    /**
     * The money amounts are held as strings and are not parsed anywhere in this class.
     */
    private String couponMoney;
    private String availableMoney;
    private String usedMoney;
    private boolean isChecked;

    /**
     * The class's only constructor. It reads fields in the order writeToParcel wrote them, and
     * reading in a different order would shift every later field into the wrong slot.
     */
    protected GCCouponBean(Parcel in) {
        couponId = in.readString();
        couponName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        couponMoney = in.readString();
        availableMoney = in.readString();
        usedMoney = in.readString();
        // The flag travels as one byte: 1 reads back as true and 0 as false, and any non-zero byte
        // counts as true.
        isChecked = in.readByte() != 0;
    }

    /**
     * The Android Parcelable mechanism looks up this public static field by name to rebuild single
     * beans and arrays.
     */
    public static final Creator<GCCouponBean> CREATOR = new Creator<GCCouponBean>() {
        @Override
        public GCCouponBean createFromParcel(Parcel in) {
            return new GCCouponBean(in);
        }

        @Override
        public GCCouponBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the framework to fill.
            return new GCCouponBean[size];
        }
    };

    /**
     * couponId must be set on this bean, or the comparison throws NullPointerException. Names,
     * dates, amounts and isChecked are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GCCouponBean that = (GCCouponBean) o;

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

    /**
     * Prints every field except isChecked.
     */
    @Override
    public String toString() {
        return "GCCouponBean{" +
                "couponId='" + couponId + '\'' +
                ", couponName='" + couponName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", couponMoney='" + couponMoney + '\'' +
                ", availableMoney='" + availableMoney + '\'' +
                ", usedMoney='" + usedMoney + '\'' +
                '}';
    }

    /**
     * Returns 0 because only strings and a byte are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the constructor. isChecked goes last as byte 1 or 0.
     */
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
}
