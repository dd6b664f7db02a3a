/*
 * Holds one coupon from a coupon query, keeping every field, including amounts, types and codes,
 * as a String exactly as received. It can cross Android components as a Parcelable, with the
 * Parcel constructor and writeToParcel handling the same 14 strings in the same order, and it also
 * declares Serializable. GCCouponCenterBean.clone turns it into the numeric coupon-center form by
 * parsing discount, discountType and productTypeCode.
 */
package com.mivaro.goldcloud.module.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.io.Serializable;

public class GCQueryCouponBean extends GCBaseBean implements Parcelable, Serializable {

    private String  couponId; //优惠券Id
    private String  couponName; //优惠券名称
    private String  startTime; //领用开始时间
    private String  endTime; //领用结束时间
    private String  batchNum; //批次号
    /**
     * GCCouponCenterBean.clone does not read couponId, couponMoney, productType, clientType or
     * productId; it takes the numeric category from productTypeCode instead.
     */
    private String  couponMoney; //优惠券金额文案
    /**
     * Copied as-is into GCCouponCenterBean.restrictiveStr rather than parsed into that bean's
     * numeric limit.
     */
    private String  restrictive; //使用限制文案
    private String  productType; //适用品类文案
    private String  discountType; //折扣类型
    /**
     * discount and discountType stay text here, and GCCouponCenterBean.clone parses them with
     * ParseUtils, passing 0.00 and 0 as the default arguments.
     */
    private String  discount; //折扣
    private String  clientType; //适用客户端
    private String  discountAmount; //优惠金额
    /**
     * Parsed by GCCouponCenterBean.clone into its int productType.
     */
    private String  productTypeCode; //适用品类字典值
    private String  productId; //适用商品ID

    /**
     * Reads the 14 strings in the order writeToParcel writes them. Since every field uses
     * readString, a reordering would not fail but would silently swap values: reading startTime
     * before couponName would put each value into the other field.
     */
    protected GCQueryCouponBean(Parcel in) {
        couponId = in.readString();
        couponName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        batchNum = in.readString();
        couponMoney = in.readString();
        restrictive = in.readString();
        productType = in.readString();
        discountType = in.readString();
        discount = in.readString();
        clientType = in.readString();
        discountAmount = in.readString();
        productTypeCode = in.readString();
        productId = in.readString();
    }

    /**
     * Lets the platform recreate instances from a Parcel through the protected constructor, and
     * create typed arrays of a requested size.
     */
    public static final Creator<GCQueryCouponBean> CREATOR = new Creator<GCQueryCouponBean>() {
        @Override
        public GCQueryCouponBean createFromParcel(Parcel in) {
            return new GCQueryCouponBean(in);
        }

        @Override
        public GCQueryCouponBean[] newArray(int size) {
            return new GCQueryCouponBean[size];
        }
    };

    public String getBatchNum() {
        return batchNum;
    }

    public String getClientType() {
        return clientType;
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

    public String getDiscount() {
        return discount;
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

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public String getRestrictive() {
        return restrictive;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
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

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public void setRestrictive(String restrictive) {
        this.restrictive = restrictive;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 14 fields as strings in the order the Parcel constructor reads them; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(batchNum);
        dest.writeString(couponMoney);
        dest.writeString(restrictive);
        dest.writeString(productType);
        dest.writeString(discountType);
        dest.writeString(discount);
        dest.writeString(clientType);
        dest.writeString(discountAmount);
        dest.writeString(productTypeCode);
        dest.writeString(productId);
    }
}
