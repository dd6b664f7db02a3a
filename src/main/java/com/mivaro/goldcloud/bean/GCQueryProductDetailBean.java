/*
 * Holds the detail reply for one product: its type, sku and product ids, seller name, summary
 * text, selling points and grouped parameters. The data nests two levels deep, from propertys down
 * to each group's propertyParams, and the class only stores it.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCQueryProductDetailBean extends GCBaseBean {

    /**
     * An int code with no mapping here; 0 is also what an unset field reads as.
     */
    private int cmmdtyType;                    //商品类型
    private String skuId;                      //sku id
    /**
     * An int, while GCProductDetailPropertyBean stores productId as a String.
     */
    private int productId;                     //产品id
    private String shopName;                   //经销商
    private String introduction;               //摘要语
    /**
     * Separate from introduction; neither is built from the other.
     */
    private List<String> introductionList;           //商品卖点
    private List<GCProductDetailPropertyBean> propertys;      //商品详情

    public int getCmmdtyType() {
        return cmmdtyType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getIntroductionList() {
        return introductionList;
    }

    public int getProductId() {
        return productId;
    }

    public List<GCProductDetailPropertyBean> getPropertys() {
        return propertys;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setCmmdtyType(int cmmdtyType) {
        this.cmmdtyType = cmmdtyType;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroductionList(List<String> introductionList) {
        this.introductionList = introductionList;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setPropertys(List<GCProductDetailPropertyBean> propertys) {
        this.propertys = propertys;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
