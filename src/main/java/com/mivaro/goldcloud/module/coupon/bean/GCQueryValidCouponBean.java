/*
 * Holds one coupon entry with account, batch, merchant, product, limit and discount data, and lets
 * it travel between Android components as a Parcelable. Every field is a String except
 * productType, which is an int, so amounts such as depositMoney, discountAmount and
 * finalDiscountAmount reach callers as unparsed text. The Parcel constructor and writeToParcel
 * handle the same 19 fields in one fixed order. CREATOR, which getCREATOR also returns, rebuilds
 * instances from that stream.
 */
package com.mivaro.goldcloud.module.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCQueryValidCouponBean extends GCBaseBean implements Parcelable {


    private String   acctId ;//账户id
    private String   acctDepositId ;
    private String   discountType ;//优惠券类型
    private String   depositMoney ;//面值
    private String   batchNum ;//批次号
    private String   depositType ;
    private String   couponId ;//优惠券Id
    private String   couponName ;//优惠券名称
    private String   couponDesc ;//优惠券描述

    private String   startTime ; //领用开始时间
    private String   endTime ; //领用结束时间
    private String   memberId ;//商家编码
    private String   memberName ;//商家名称
    /**
     * Kept as a single String; nothing in this class splits it or parses it into separate
     * products.
     */
    private String   productArr ;//商品数组
    /**
     * restrictiveType and restrictive are text here, while GCCouponCenterBean keeps them as an int
     * and a double.
     */
    private String   restrictiveType ;
    private String   restrictive ;
    private String   discountAmount ;
    /**
     * The only non-String field, so it is the one value parcelled with writeInt/readInt; changing
     * its type means changing both calls.
     */
    private int   productType ;
    /**
     * Stored as delivered; this class computes nothing from discountAmount or the limit fields.
     */
    private String   finalDiscountAmount ; //应减金额

    /**
     * Reads the 19 fields in writeToParcel's order. The position of productType matters most: it
     * is the 18th value and the only int. If its readInt moved, it and the neighbouring readString
     * calls would read each other's data, and the values around it would be wrong.
     */
    protected GCQueryValidCouponBean(Parcel in) {
        acctId = in.readString();
        acctDepositId = in.readString();
        discountType = in.readString();
        depositMoney = in.readString();
        batchNum = in.readString();
        depositType = in.readString();
        couponId = in.readString();
        couponName = in.readString();
        couponDesc = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        memberId = in.readString();
        memberName = in.readString();
        productArr = in.readString();
        restrictiveType = in.readString();
        restrictive = in.readString();
        discountAmount = in.readString();
        productType = in.readInt();
        finalDiscountAmount = in.readString();
    }

    /**
     * Recreates instances through the protected Parcel constructor and allocates arrays of the
     * requested size for the platform.
     */
    public static final Creator<GCQueryValidCouponBean> CREATOR = new Creator<GCQueryValidCouponBean>() {
        @Override
        public GCQueryValidCouponBean createFromParcel(Parcel in) {
            return new GCQueryValidCouponBean(in);
        }

        @Override
        public GCQueryValidCouponBean[] newArray(int size) {
            return new GCQueryValidCouponBean[size];
        }
    };

    /**
     * A static accessor for the same CREATOR instance, adding no behavior beyond reading the
     * public field.
     */
    public static Creator<GCQueryValidCouponBean> getCREATOR() {
        return CREATOR;
    }

    public String getAcctDepositId() {
        return acctDepositId;
    }

    public String getAcctId() {
        return acctId;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getDepositMoney() {
        return depositMoney;
    }

    public String getDepositType() {
        return depositType;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinalDiscountAmount() {
        return finalDiscountAmount;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getProductArr() {
        return productArr;
    }

    public int getProductType() {
        return productType;
    }

    public String getRestrictive() {
        return restrictive;
    }

    public String getRestrictiveType() {
        return restrictiveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAcctDepositId(String acctDepositId) {
        this.acctDepositId = acctDepositId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDepositMoney(String depositMoney) {
        this.depositMoney = depositMoney;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinalDiscountAmount(String finalDiscountAmount) {
        this.finalDiscountAmount = finalDiscountAmount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setProductArr(String productArr) {
        this.productArr = productArr;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRestrictive(String restrictive) {
        this.restrictive = restrictive;
    }

    public void setRestrictiveType(String restrictiveType) {
        this.restrictiveType = restrictiveType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * No file descriptors are parcelled, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them and ignores flags. A field
     * added to the class must be written and read at the same position with the same Parcel type,
     * or it is silently left out of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acctId);
        dest.writeString(acctDepositId);
        dest.writeString(discountType);
        dest.writeString(depositMoney);
        dest.writeString(batchNum);
        dest.writeString(depositType);
        dest.writeString(couponId);
        dest.writeString(couponName);
        dest.writeString(couponDesc);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(memberId);
        dest.writeString(memberName);
        dest.writeString(productArr);
        dest.writeString(restrictiveType);
        dest.writeString(restrictive);
        dest.writeString(discountAmount);
        dest.writeInt(productType);
        dest.writeString(finalDiscountAmount);
    }
}
