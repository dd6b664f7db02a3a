/*
 * Describes a single coupon: its batch, name, validity times, usage counts, rules, status, target
 * clients and products, and discount figures. Several values come as int codes with a String twin.
 * The class only stores them; nothing here maps a code to its text or checks that a pair agrees.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 单张优惠券信息
 */

public class GCQueryDiscountDetailBean extends GCBaseBean {

    private String batchNum;
    private String couponName;
    private String couponStartTime;
    private String couponEndTime;
    /**
     * Int fields such as this default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int restrictive;
    /**
     * Stands beside couponUseCount; both are Strings and are set independently.
     */
    private String useCount;
    private int effectiveRules;
    /**
     * A String while the type codes are ints, so compare it as text.
     */
    private String status;
    private int restrictiveType;
    /**
     * Paired with clientTypeStr; setting one leaves the other unchanged.
     */
    private int clientType;
    /**
     * Each entry wraps only a name, so reading the names means looping over the list and calling
     * getName. The field is null until set.
     */
    private List<GCGoodsName> goodsName;
    private String description;
    /**
     * Paired with productTypeStr in the same way that clientType is paired with clientTypeStr.
     */
    private int productType;
    private String clientTypeStr;
    private String productTypeStr;
    /**
     * A count of days kept as an int, unlike the start and end times, which are Strings.
     */
    private int couponDayNum;
    private String couponUseCount;
    /**
     * A double beside the String discountAmount. discountType is an int code, and no method here
     * chooses between the two.
     */
    private double discount;
    private String discountAmount;
    private int discountType;

    public String getBatchNum() {
        return batchNum;
    }

    public int getClientType() {
        return clientType;
    }

    public String getClientTypeStr() {
        return clientTypeStr;
    }

    public int getCouponDayNum() {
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

    public String getCouponUseCount() {
        return couponUseCount;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getEffectiveRules() {
        return effectiveRules;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<GCGoodsName> getGoodsName() {
        return goodsName;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductTypeStr() {
        return productTypeStr;
    }

    public int getRestrictive() {
        return restrictive;
    }

    public int getRestrictiveType() {
        return restrictiveType;
    }

    public String getStatus() {
        return status;
    }

    public String getUseCount() {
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

    public void setCouponDayNum(int couponDayNum) {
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

    public void setCouponUseCount(String couponUseCount) {
        this.couponUseCount = couponUseCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setEffectiveRules(int effectiveRules) {
        this.effectiveRules = effectiveRules;
    }

    public void setGoodsName(List<GCGoodsName> goodsName) {
        this.goodsName = goodsName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductTypeStr(String productTypeStr) {
        this.productTypeStr = productTypeStr;
    }

    public void setRestrictive(int restrictive) {
        this.restrictive = restrictive;
    }

    public void setRestrictiveType(int restrictiveType) {
        this.restrictiveType = restrictiveType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }


    /**
     * A non-static, package-private inner class, so each instance needs an enclosing
     * GCQueryDiscountDetailBean and code outside the package cannot name it.
     */
    class GCGoodsName {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
