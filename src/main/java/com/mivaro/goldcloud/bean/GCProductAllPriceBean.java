/*
 * Collects every price view for one product: integral and cash prices, the discount, standard and
 * other prices, the number of integrals that can be collected, shipping figures and combo
 * recommendations. All money figures are Strings passed through as received. Two boolean flags
 * record whether a price comparison is shown and whether shipping is included.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCProductAllPriceBean extends GCBaseBean{

    /**
     * Like the other prices this is a String, so any arithmetic needs a null check and a parse
     * first.
     */
    private String integralPrice;                 //积分价
    private String integralCrashPrice;            //现金价
    private String integralUnit;                  //积分单位
    private String discountPrice;                 //折扣价
    private String standardPrice;                 //标准价
    /**
     * No unit or meaning is attached here; it is carried and printed like the other prices.
     */
    private String snPrice;
    private String integralAccess;               //可领取米粒数
    /**
     * The setter is setPriceComparison, without the is prefix, while the getter keeps the field
     * name isPriceComparison.
     */
    private boolean isPriceComparison;             //是否显示页面价格对比
    private List<GCOrderProductBean> orderProductList;//组合商品推荐的商品
    private String shippingPrice;
    private String shippingIntegralPrice;        //加了快递费之后的米粒价格
    /**
     * Defaults to false when never set, like isPriceComparison.
     */
    private boolean isContainShipping;           //是否包含快递费

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getIntegralAccess() {
        return integralAccess;
    }

    public String getIntegralCrashPrice() {
        return integralCrashPrice;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

    public String getIntegralUnit() {
        return integralUnit;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change the bean.
     */
    public List<GCOrderProductBean> getOrderProductList() {
        return orderProductList;
    }

    public String getShippingIntegralPrice() {
        return shippingIntegralPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    public boolean isContainShipping() {
        return isContainShipping;
    }

    public boolean isPriceComparison() {
        return isPriceComparison;
    }

    /**
     * Writes isContainShipping; the argument name drops the is prefix.
     */
    public void setContainShipping(boolean containShipping) {
        isContainShipping = containShipping;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setIntegralAccess(String integralAccess) {
        this.integralAccess = integralAccess;
    }

    public void setIntegralCrashPrice(String integralCrashPrice) {
        this.integralCrashPrice = integralCrashPrice;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setIntegralUnit(String integralUnit) {
        this.integralUnit = integralUnit;
    }

    public void setOrderProductList(List<GCOrderProductBean> orderProductList) {
        this.orderProductList = orderProductList;
    }

    public void setPriceComparison(boolean priceComparison) {
        isPriceComparison = priceComparison;
    }

    public void setShippingIntegralPrice(String shippingIntegralPrice) {
        this.shippingIntegralPrice = shippingIntegralPrice;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    @Override
    public String toString() {
        // Prints ten fields but leaves out orderProductList and shippingIntegralPrice, so those
        // two never appear in logs built from this string.
        return "GCProductAllPriceBean{" +
                "integralPrice='" + integralPrice + '\'' +
                ", integralCrashPrice='" + integralCrashPrice + '\'' +
                ", integralUnit='" + integralUnit + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", standardPrice='" + standardPrice + '\'' +
                ", snPrice='" + snPrice + '\'' +
                ", integralAccess='" + integralAccess + '\'' +
                ", isPriceComparison=" + isPriceComparison +
                ", shippingPrice='" + shippingPrice + '\'' +
                ", isContainShipping=" + isContainShipping +
                '}';
    }
}
