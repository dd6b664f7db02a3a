/*
 * Holds one coupon as shown in a coupon listing, with numeric discount, type and rule fields
 * alongside text fields for amounts and times. The two clone overloads each build a fresh bean,
 * one from a discount-detail bean and one from a GCQueryCouponBean. Neither reads or changes the
 * instance it is called on, so any instance, even an empty one, can serve as the receiver. Each
 * overload fills only some fields and leaves the rest at Java defaults (null, 0 or 0.0), so
 * callers must not expect every getter to carry data.
 */
package com.mivaro.goldcloud.module.coupon.bean;

import com.mivaro.goldcloud.bean.GCQueryDiscountDetailBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.ParseUtils;

public class GCCouponCenterBean extends GCBaseBean {

    private String  batchNum; //批次号
    private String  couponName; //优惠券名称
    /**
     * A percentage held as a double: the discount-detail path copies it directly, while the
     * GCQueryCouponBean path gets it by parsing text.
     */
    private double discount; //优惠比例(%)
    private int discountType; //折扣类型  0-满减，1-打折
    private String discountAmount; //优惠金额
    private String  couponStartTime; //优惠券生效开始时间
    private String  couponEndTime; //优惠券生效结束时间
    private int effectiveRules; //领取生效规则  1.领取当天，2.次天，3.相对天
    private int couponDayNum; //领取生效相对天数
    private String  productId; //适用商品
    private int productType; //适用品类
    private String  productTypeStr; //适用品类类型字符串
    private int restrictiveType; //使用限制类型
    /**
     * The numeric limit amount, while restrictiveStr holds the limit as display text; each clone
     * overload sets only one of the two.
     */
    private double restrictive; //使用限制金额
    private String  restrictiveStr; //使用限制金额文案
    /**
     * Neither clone overload sets this, so it stays 0 unless setStatus is called.
     */
    private int status; //优惠券状态

    /**
     * Copies twelve fields from a discount-detail bean into a new instance with no conversion.
     * productId, productTypeStr, restrictiveStr and status are not copied and stay null or 0.
     */
    public GCCouponCenterBean clone(GCQueryDiscountDetailBean bean) {
        GCCouponCenterBean centerBean = new GCCouponCenterBean();
        centerBean.setBatchNum(bean.getBatchNum());
        centerBean.setCouponName(bean.getCouponName());
        centerBean.setDiscount(bean.getDiscount());
        centerBean.setDiscountType(bean.getDiscountType());
        centerBean.setCouponStartTime(bean.getCouponStartTime());
        centerBean.setCouponEndTime(bean.getCouponEndTime());
        centerBean.setEffectiveRules(bean.getEffectiveRules());
        centerBean.setCouponDayNum(bean.getCouponDayNum());
        centerBean.setProductType(bean.getProductType());
        centerBean.setDiscountAmount(bean.getDiscountAmount());
        centerBean.setRestrictiveType(bean.getRestrictiveType());
        centerBean.setRestrictive(bean.getRestrictive());
        return centerBean;
    }

    /**
     * 查询优惠券中心使用
     */
    public GCCouponCenterBean clone(GCQueryCouponBean bean) {
        // Converts the all-text GCQueryCouponBean. discount, discountType and productTypeCode are
        // parsed into numbers through ParseUtils, with 0.00 or 0 passed as the default argument,
        // while the name, times and discount amount pass through as text. The query bean's
        // startTime and endTime become couponStartTime and couponEndTime. effectiveRules,
        // couponDayNum, restrictiveType and restrictive are left at 0.
        GCCouponCenterBean couponBean = new GCCouponCenterBean();
        couponBean.setBatchNum(bean.getBatchNum());
        couponBean.setCouponName(bean.getCouponName());
        couponBean.setDiscount(ParseUtils.parse(bean.getDiscount(), 0.00));
        couponBean.setDiscountType(ParseUtils.parse(bean.getDiscountType(), 0));
        couponBean.setCouponStartTime(bean.getStartTime());
        couponBean.setCouponEndTime(bean.getEndTime());
        // The numeric product type comes from productTypeCode, not from the query bean's
        // productType text field.
        couponBean.setProductType(ParseUtils.parse(bean.getProductTypeCode(), 0));
        // The limit arrives as text, so it goes into restrictiveStr and the numeric restrictive
        // field stays 0.0.
        couponBean.setRestrictiveStr(bean.getRestrictive());
        couponBean.setDiscountAmount(bean.getDiscountAmount());
        return couponBean;
    }


    public String getBatchNum() {
        return batchNum;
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

    public String getProductId() {
        return productId;
    }


    public int getProductType() {
        return productType;
    }

    public String getProductTypeStr() {
        return productTypeStr;
    }

    public double getRestrictive() {
        return restrictive;
    }

    public String getRestrictiveStr() {
        return restrictiveStr;
    }

    public int getRestrictiveType() {
        return restrictiveType;
    }

    public int getStatus() {
        return status;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductTypeStr(String productTypeStr) {
        this.productTypeStr = productTypeStr;
    }

    public void setRestrictive(double restrictive) {
        this.restrictive = restrictive;
    }

    public void setRestrictiveStr(String restrictiveStr) {
        this.restrictiveStr = restrictiveStr;
    }

    public void setRestrictiveType(int restrictiveType) {
        this.restrictiveType = restrictiveType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
