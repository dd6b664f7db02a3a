/*
 * Holds the full detail of one coupon and lets it pass between Android components as a Parcelable.
 * The detail covers its discount, usage limit, validity and release times, applicable category and
 * client, and use counts. The Parcel constructor and writeToParcel handle the same 23 fields in
 * the same order, and CREATOR is how the platform rebuilds an instance from that stream. The only
 * declared constructor reads from a Parcel. Getters and setters store values without checks.
 */
package com.mivaro.goldcloud.module.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 查询优惠券商品详情
 */
public class GCCouponProductDetailBean extends GCBaseBean implements Parcelable {

    private String  batchNum; //批次号
    private String  couponName; //优惠券名称
    private double discount; //优惠比例(%)
    private int discountType; //折扣类型  0-满减，1-打折
    private int restrictiveType;//使用限制类型
    private double restrictive;//使用限制条件
    private int effectiveRules; //领取生效规则  1.领取当天，2.次天，3.相对天
    private String  couponStartTime; //优惠券生效开始时间
    private String  couponEndTime; //优惠券生效结束时间
    /**
     * Unlike the int couponDayNum in GCCouponCenterBean, this one is a String and is parcelled
     * with writeString/readString.
     */
    private String  couponDayNum; //适用天数
    /**
     * productType and clientType each have a separate text form, in productTypeStr and
     * clientTypeStr. Each setter updates only one side, so nothing here keeps a code and its text
     * in step.
     */
    private int productType; //适用品类
    private String  productTypeStr; //适用品类字符串
    private int clientType;//适用客户端
    private String  clientTypeStr; //适用客户端字符串
    private int status; //优惠券状态
    private String  goodsName; //适用商品
    /**
     * useCount and couponUseCount are independent ints, and nothing here checks that the used
     * count stays within the allowed count.
     */
    private int useCount; //优惠券可使用次数
    private int couponUseCount;//已使用次数
    private String  description; //优惠券规则描述
    private String  productOfCategory; //适用品类str
    /**
     * A double here, whereas GCCouponCenterBean keeps its discountAmount as text.
     */
    private double discountAmount; //优惠金额
    /**
     * The release start and end times are the last two values in the parcel order.
     */
    private String  releaseStartTime;
    private String  releaseEndTime;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. If, for example, the readInt for status were swapped with the readString for
     * clientTypeStr, both would get wrong values and later reads could be misaligned. Null strings
     * come back as null because readString mirrors writeString.
     */
    protected GCCouponProductDetailBean(Parcel in) {
        batchNum = in.readString();
        couponName = in.readString();
        discount = in.readDouble();
        discountType = in.readInt();
        restrictiveType = in.readInt();
        restrictive = in.readDouble();
        effectiveRules = in.readInt();
        couponStartTime = in.readString();
        couponEndTime = in.readString();
        couponDayNum = in.readString();
        productType = in.readInt();
        productTypeStr = in.readString();
        clientType = in.readInt();
        clientTypeStr = in.readString();
        status = in.readInt();
        goodsName = in.readString();
        useCount = in.readInt();
        couponUseCount = in.readInt();
        description = in.readString();
        productOfCategory = in.readString();
        // Read as a double to match writeDouble in writeToParcel, so changing this field's type
        // means changing both calls.
        discountAmount = in.readDouble();
        releaseStartTime = in.readString();
        releaseEndTime = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to allocate typed arrays;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<GCCouponProductDetailBean> CREATOR = new Creator<GCCouponProductDetailBean>() {
        @Override
        public GCCouponProductDetailBean createFromParcel(Parcel in) {
            return new GCCouponProductDetailBean(in);
        }

        @Override
        public GCCouponProductDetailBean[] newArray(int size) {
            return new GCCouponProductDetailBean[size];
        }
    };

    public String getBatchNum() {
        return batchNum;
    }

    public int getClientType() {
        return clientType;
    }

    public String getClientTypeStr() {
        return clientTypeStr;
    }

    public String getCouponDayNum() {
        return couponDayNum;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public int getCouponUseCount() {
        return couponUseCount;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getEffectiveRules() {
        return effectiveRules;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getProductOfCategory() {
        return productOfCategory;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductTypeStr() {
        return productTypeStr;
    }

    public String getReleaseEndTime() {
        return releaseEndTime;
    }

    public String getReleaseStartTime() {
        return releaseStartTime;
    }

    public double getRestrictive() {
        return restrictive;
    }

    public int getRestrictiveType() {
        return restrictiveType;
    }

    public int getStatus() {
        return status;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setClientTypeStr(String clientTypeStr) {
        this.clientTypeStr = clientTypeStr;
    }

    public void setCouponDayNum(String couponDayNum) {
        this.couponDayNum = couponDayNum;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponUseCount(int couponUseCount) {
        this.couponUseCount = couponUseCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setEffectiveRules(int effectiveRules) {
        this.effectiveRules = effectiveRules;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setProductOfCategory(String productOfCategory) {
        this.productOfCategory = productOfCategory;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductTypeStr(String productTypeStr) {
        this.productTypeStr = productTypeStr;
    }

    public void setReleaseEndTime(String releaseEndTime) {
        this.releaseEndTime = releaseEndTime;
    }

    public void setReleaseStartTime(String releaseStartTime) {
        this.releaseStartTime = releaseStartTime;
    }

    public void setRestrictive(double restrictive) {
        this.restrictive = restrictive;
    }

    public void setRestrictiveType(int restrictiveType) {
        this.restrictiveType = restrictiveType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 23 fields in the constructor's order and ignores flags. Any new field must be
     * added here and in the Parcel constructor at the same position, with the matching write/read
     * type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(batchNum);
        dest.writeString(couponName);
        dest.writeDouble(discount);
        dest.writeInt(discountType);
        dest.writeInt(restrictiveType);
        dest.writeDouble(restrictive);
        dest.writeInt(effectiveRules);
        dest.writeString(couponStartTime);
        dest.writeString(couponEndTime);
        dest.writeString(couponDayNum);
        dest.writeInt(productType);
        dest.writeString(productTypeStr);
        dest.writeInt(clientType);
        dest.writeString(clientTypeStr);
        dest.writeInt(status);
        dest.writeString(goodsName);
        dest.writeInt(useCount);
        dest.writeInt(couponUseCount);
        dest.writeString(description);
        dest.writeString(productOfCategory);
        dest.writeDouble(discountAmount);
        dest.writeString(releaseStartTime);
        dest.writeString(releaseEndTime);
    }
}
