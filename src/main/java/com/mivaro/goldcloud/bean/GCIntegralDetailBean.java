/*
 * Models one row of the integral history: a creation time, the amount changed and a description,
 * plus a display date built lazily from the time. It is both Parcelable and Serializable. The
 * Parcel constructor and writeToParcel must keep the same field order: the long first, then the
 * two Strings.
 */
package com.mivaro.goldcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.goldcloud.utils.DateUtils;

import java.io.Serializable;

/**
 * 我的米粒详情
 */

public class GCIntegralDetailBean implements Parcelable,Serializable {
    private long createTime;
    private String operateMoney;
    private String integralDes;
    /**
     * Cache for getDate. It is not written to the Parcel, so it is null after unparceling and is
     * rebuilt on the next getDate call.
     */
    private String date;

    protected GCIntegralDetailBean(Parcel in) {
        createTime = in.readLong();
        operateMoney = in.readString();
        integralDes = in.readString();
    }

    public static final Creator<GCIntegralDetailBean> CREATOR = new Creator<GCIntegralDetailBean>() {
        @Override
        public GCIntegralDetailBean createFromParcel(Parcel in) {
            return new GCIntegralDetailBean(in);
        }

        @Override
        public GCIntegralDetailBean[] newArray(int size) {
            return new GCIntegralDetailBean[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public String  getDate() {
        // Formats only when the cache is null or empty, then reuses the result. A createTime of 0
        // is still passed to DateUtils.format.
        if(TextUtils.isEmpty(date)){
            date = DateUtils.format(createTime);
        }
        return date;
    }

    public String getIntegralDes() {
        return integralDes;
    }

    public String getOperateMoney() {
        return operateMoney;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIntegralDes(String integralDes) {
        this.integralDes = integralDes;
    }

    public void setOperateMoney(String operateMoney) {
        this.operateMoney = operateMoney;
    }

    @Override
    public String toString() {
        // Leaves out date, so printing never triggers formatting.
        return "GCWelfareBean{" +
                "createTime='" + createTime +
                "', operateMoney='" + operateMoney +
                "', integralDes='" + integralDes +
                '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(createTime);
        parcel.writeString(operateMoney);
        parcel.writeString(integralDes);
    }
}
