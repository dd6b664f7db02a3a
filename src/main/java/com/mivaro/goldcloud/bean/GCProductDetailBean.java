/*
 * Full product detail record covering brand, category, agency, audit status, weight, unit,
 * pricing, address and a list of PicInfo images. productId, brandId and agencyId are longs, while
 * skuId and categoryId are strings. This differs from GCProductBean, whose productId is a string.
 * The class only stores values; it defines no equals, hashCode or toString.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * Flat record whose getters and setters pass values through unchanged.
 */
public class GCProductDetailBean extends GCBaseBean {

    /**
     * 0 when absent, like the other primitive fields agencyId, productId, auditStatus and state.
     */
    private long brandId;
    private String brandName;
    /**
     * Int status code stored as given; nothing here interprets it.
     */
    private int auditStatus;
    private String productArea;
    private String model;
    /**
     * Long here but a String in GCProductBean and GCParameterProductBean.
     */
    private long productId;
    private String categoryId;
    private String categoryName;
    private long agencyId;
    private String skuId;
    private String picId;
    /**
     * Spelled with a capital P and I, unlike strproductExtrainfos in GCProductBean; both are kept
     * as raw strings.
     */
    private String strProductExtraInfos;
    private String weight;
    private String agencyName;
    /**
     * Price kept as text, the same as in the other product beans.
     */
    private String standardPrice;
    private String properties;
    private String picUrl;
    private String shopName;
    private String upc;
    private String saleUnit;
    /**
     * Int code, unlike the string state in ParamPriceInfo.
     */
    private int state;
    private String introduction;
    private String address;
    /**
     * Null until set. The getter hands back the stored list itself, so changes to it show up in
     * this bean.
     */
    private List<PicInfo> picUrlList;

    public String getAddress() {
        return address;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getModel() {
        return model;
    }

    public String getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<PicInfo> getPicUrlList() {
        // Returns the field reference, with no copy and no empty-list default.
        return picUrlList;
    }

    public String getProductArea() {
        return productArea;
    }

    public long getProductId() {
        return productId;
    }

    public String getProperties() {
        return properties;
    }

    public String getSaleUnit() {
        return saleUnit;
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

    public int getState() {
        return state;
    }

    public String getStrProductExtraInfos() {
        return strProductExtraInfos;
    }

    public String getUpc() {
        return upc;
    }

    public String getWeight() {
        return weight;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlList(List<PicInfo> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public void setProductArea(String productArea) {
        this.productArea = productArea;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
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

    public void setState(int state) {
        this.state = state;
    }

    public void setStrProductExtraInfos(String strProductExtraInfos) {
        this.strProductExtraInfos = strProductExtraInfos;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Static nested class, so it can be created without a GCProductDetailBean, unlike
     * ParamPriceInfo.
     */
    public static class PicInfo {
        /**
         * primary : y
         * path : 584a845f7e534ce791bdddff3a6b5236
         * id : 901215
         */

        private String primary;
        /**
         * Image path text stored as given; no URL is built here.
         */
        private String path;
        /**
         * Long id, 0 when absent.
         */
        private long id;

        public long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getPrimary() {
            // Returns the raw flag text; no boolean helper exists here, so callers compare
            // strings.
            return primary;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }
    }
}
