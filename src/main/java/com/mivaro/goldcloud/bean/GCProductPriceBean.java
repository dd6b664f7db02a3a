/*
 * Price quote for one SKU: standard, promotion and points prices, plus stock and remaining count,
 * all as strings. allPriceBean can carry further price sets. It holds data only, with no
 * arithmetic or parsing.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * Function：商品价格
 */
public class GCProductPriceBean extends GCBaseBean {

    /**
     * promotionId : 13629849
     * skuId : 0000000000123061316
     * stock :
     * remainNum :
     * price : 88
     * promotionPrice : 88
     * integralPrice : 88
     */
    private String promotionId;
    /**
     * SKU id kept as a string, so leading zeros stay intact.
     */
    private String skuId;
    /**
     * stock and remainNum are text and may be blank, so callers parse them before counting.
     */
    private String stock;
    private String remainNum;
    //标准价格
    private String price;
    //折扣价格
    private String promotionPrice;
    //积分
    private String integralPrice;

    public String getIntegralPrice() {
        return integralPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getStock() {
        return stock;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    // 多套价格
    private GCProductAllPriceBean allPriceBean;

    public GCProductAllPriceBean getAllPriceBean() {
        // Returns the stored bean, or null when none was supplied.
        return allPriceBean;
    }
}
