/*
 * Product summary record holding ids, shop, picture, prices, a countdown, service-provider fields
 * and optional activity info. It extends GCPageBean instead of GCBaseBean. Prices are kept as
 * strings, so no parsing or rounding happens here. It has no logic beyond accessors and a toString
 * for logging.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

/**
 * Function：商品
 */
public class GCProductBean extends GCPageBean {

    /**
     * productId : 1
     * skuId : 1
     * standardPrice : 34
     * productSpecial : 特产
     * countDown : 2
     * productActivity : {}
     */
    private String productId;
    /**
     * String id, unlike the long productId in GCProductDetailBean, so moving between the two needs
     * conversion.
     */
    private String skuId;
    private String shopName;
    /**
     * Kept as text like the other prices here, so callers parse it before doing arithmetic.
     */
    private String standardPrice;
    private String picUrl;
    private String productSpecial;
    private String cmmdtyType;
    /**
     * Stored as a long and 0 when absent; this class does not count it down.
     */
    private long countDown;
    private String integralPrice;
    /**
     * Kept as one unparsed string; nothing here splits it into fields.
     */
    private String strproductExtrainfos;
    //虚拟商品 URL 连接
    private String detailUrl;
    /**
     * isvId and isvName are held as a pair of plain strings.
     */
    private String isvId;
    private String isvName;
    private String paramUrl;

    /**
     * Nested activity details, null when the product has none.
     */
    private GCProductActivityInfoBean productActivity;

    public String getCmmdtyType() {
        return cmmdtyType;
    }

    public long getCountDown() {
        return countDown;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    public String getParamUrl() {
        return paramUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public GCProductActivityInfoBean getProductActivity() {
        return productActivity;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductSpecial() {
        return productSpecial;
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

    public String getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    public void setCmmdtyType(String cmmdtyType) {
        this.cmmdtyType = cmmdtyType;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public void setParamUrl(String paramUrl) {
        this.paramUrl = paramUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductActivity(GCProductActivityInfoBean productActivity) {
        this.productActivity = productActivity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductSpecial(String productSpecial) {
        this.productSpecial = productSpecial;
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

    public void setStrproductExtrainfos(String strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    @Override
    public String toString() {
        // Leaves out cmmdtyType, integralPrice, detailUrl, isvId, isvName and paramUrl, so log
        // lines do not show them.
        return "GCProductBean{" +
                "productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", standardPrice='" + standardPrice + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", productSpecial='" + productSpecial + '\'' +
                ", countDown=" + countDown +
                ", strproductExtrainfos='" + strproductExtrainfos + '\'' +
                ", productActivity=" + productActivity +
                '}';
    }
}
