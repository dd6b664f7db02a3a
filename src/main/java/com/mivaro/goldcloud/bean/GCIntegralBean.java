/*
 * Wraps one integral amount so it can travel both as a Parcelable between Android components and
 * as a Serializable. writeToParcel writes the single String and the Parcel constructor reads it
 * back from the same slot.
 */
package com.mivaro.goldcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GCIntegralBean implements Parcelable,Serializable {
    private String integralAmount;

    /**
     * This is the only constructor; CREATOR delegates here when rebuilding from a Parcel.
     */
    protected GCIntegralBean(Parcel in) {
        integralAmount = in.readString();
    }

    public static final Creator<GCIntegralBean> CREATOR = new Creator<GCIntegralBean>() {
        @Override
        public GCIntegralBean createFromParcel(Parcel in) {
            return new GCIntegralBean(in);
        }

        @Override
        public GCIntegralBean[] newArray(int size) {
            return new GCIntegralBean[size];
        }
    };

    public String getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(String integralAmount) {
        this.integralAmount = integralAmount;
    }

    @Override
    public String toString() {
        return "GCWelfareBean{" +
                "integralAmount='" + integralAmount +
                '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(integralAmount);
    }
}
