/*
 * Represents one SKU in the spec picker, built from a ParamPriceInfo and refreshed through
 * updatePrice. Two beans are equal when both skuId and productId match ignoring case. hashCode
 * lowercases the same two fields, so equal beans hash alike and can serve as hash keys. inventory
 * is an int status code parsed from the price info's state text, and isInventory reports true for
 * codes 0 and 1.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.Locale;

/**
 * Function：SKU实体
 */
public class GCParameterProductBean extends GCBaseBean {

    private String skuId;
    private String productId;
    private String standardPrice;
    /**
     * Parsed from the price info's state through StringUtils.parseIntOr, with 2 as the fallback.
     */
    private int inventory;

    /**
     * Neither the constructor nor updatePrice fills picUrl or shopName; only their setters do.
     */
    private String picUrl;
    private String shopName;
    //折扣价
    private String discountPrice;
    //优惠值
    private String discountValue;
    //积分价格
    private String integralPrice;

    /**
     * A null argument leaves every string null and inventory at 0, and isInventory reports true
     * for 0.
     */
    public GCParameterProductBean(GCParameterDetailBean.ParamPriceInfo paramPriceInfo) {
        if (paramPriceInfo != null) {
            this.skuId = paramPriceInfo.getSkuId();
            this.productId = paramPriceInfo.getProductId();
            this.standardPrice = paramPriceInfo.getPrice();
            // discountPrice takes the activity price, while discountValue takes the activity id,
            // not an amount.
            this.discountPrice = paramPriceInfo.getActivityPrice();
            this.discountValue = paramPriceInfo.getActivityId();
            String state = paramPriceInfo.getState();
            this.inventory = StringUtils.parseIntOr(state, 2);
            this.integralPrice = paramPriceInfo.getIntegralPrice();
        }
    }

    /**
     * Bounds-checked array read: for an array of length 2, index 2 gives null instead of throwing.
     */
    private String getValueInIndex(String[] map, int index) {
        return map.length > index ? map[index] : null;
    }

    /**
     * A skuId mismatch settles the result as false without comparing productId. A
     * non-GCParameterProductBean argument is also false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o instanceof GCParameterProductBean) {
            GCParameterProductBean other = (GCParameterProductBean) o;
            if (StringUtils.equalsIgnoreCase(this.skuId, other.skuId)) {
                result = StringUtils.equalsIgnoreCase(this.productId, other.productId);
            }
        }
        return result;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getStandardPrice() {
        return standardPrice;
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT keeps the hash consistent with the case-insensitive equals.
        // "AB12" and "ab12" both hash as "ab12", and null counts as 0.
        int result = ignoreCaseHash(skuId);
        result = 31 * result + ignoreCaseHash(productId);
        return result;
    }

    private static int ignoreCaseHash(String value) {
        return value == null ? 0 : value.toLowerCase(Locale.ROOT).hashCode();
    }

    public boolean isInventory() {
        // Only codes 0 and 1 count, so the fallback 2 and any other code give false.
        return 0 == inventory || 1 == inventory;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    @Override
    public String toString() {
        return "GCParameterProductBean{" +
                "skuId='" + skuId + '\'' +
                ", productId='" + productId + '\'' +
                ", standardPrice='" + standardPrice + '\'' +
                ", inventory=" + inventory +
                ", picUrl='" + picUrl + '\'' +
                ", shopName='" + shopName + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", discountValue='" + discountValue + '\'' +
                ", integralPrice='" + integralPrice + '\'' +
                '}';
    }

    /**
     * 更新价格
     */
    public void updatePrice(GCParameterDetailBean.ParamPriceInfo priceInfo) {
        // skuId and productId are left unchanged, so equality and hash stay the same after an
        // update. A null argument changes nothing.
        if (priceInfo != null) {
            this.standardPrice = priceInfo.getPrice();
            this.discountPrice = priceInfo.getActivityPrice();
            this.discountValue = priceInfo.getActivityId();
            // Uses the same fallback of 2 as the constructor when state cannot be parsed.
            this.inventory = StringUtils.parseIntOr(priceInfo.getState(), 2);
            this.integralPrice = priceInfo.getIntegralPrice();
        }
    }
}
