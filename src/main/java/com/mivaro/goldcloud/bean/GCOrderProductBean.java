/*
 * Represents one line of an order: quantity, spec text, product and SKU IDs, name, prices as
 * strings, image path, points price and the service provider the line belongs to. The same type
 * also serves as a group title row, chosen by orderTypeTitle, where 1 is a product row and 2 is a
 * title row; the two-argument constructor builds such a row from a provider name. Two more
 * constructors copy fields from a GCShoppingDetailBean or a GCParameterProductBean and keep the
 * product-row layout. Everything else is a plain accessor.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

public class GCOrderProductBean extends GCPageBean {

    /**
     * 商品数量
     */
    private int quantity;

    /**
     * 商品特征值描述信息
     * 如：规格（颜色：土豪金，机身内存：32GB）
     */
    private String characters;

    /**
     * 商品编码
     */
    private String productId;

    /**
     * 商品SKU编码
     */
    private String skuId;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品商详价格
     */
    private String price;

    /**
     * 商品商详促销价格
     */
    private String promotionUnitPrice;

    /**
     * 促销ID
     */
    private String promotionId;

    /**
     * 商品图片地址
     */
    private String picUrl;

    /**
     * integralPrice商品积分价格
     */
    private String integralPrice;

    /**
     * 订单item布局类型
     * 1 订单产品布局
     * 2 特殊商品title布局
     */
    private int orderTypeTitle = 1;

    /**
     * 服务商id
     */
    private String isvId;

    /**
     * 服务商名称
     */
    private String isvName;

    /**
     * 扩展属性
     */
    private GCProductExtrainfosBean strproductExtrainfos;


    /**
     * Typed as a String with no Javadoc; in this class it appears only in its own getter and
     * setter and is not printed by toString.
     */
    private String cmmdtyType;

    /**
     * 商品评价 1 已评价  0 待评价
     */
    private int evaluation;


    /**
     * Leaves every field at its default except orderTypeTitle, whose initializer makes a bare
     * instance a product row (1).
     */
    public GCOrderProductBean() {
        super();
    }

    /**
     * Sets only orderTypeTitle and isvName, so every product field stays null or 0; GCPageBean's
     * no-argument constructor still runs implicitly even without the explicit super() call.
     */
    public GCOrderProductBean(String isvName, int orderTypeTitle) {
        this.orderTypeTitle = orderTypeTitle;
        this.isvName = isvName;
    }

    /**
     * Maps imgUrl to picUrl, amount to quantity and productSpec to characters, and takes the
     * extra-info bean by reference. The promotion fields, evaluation and cmmdtyType are left
     * unset. A null argument gives the same result as the no-argument constructor.
     */
    public GCOrderProductBean(GCShoppingDetailBean shoppingDetailBean) {
        super();
        if (shoppingDetailBean != null) {
            this.productId = shoppingDetailBean.getProductId();
            this.picUrl = shoppingDetailBean.getImgUrl();
            this.productName = shoppingDetailBean.getProductName();
            this.price = shoppingDetailBean.getPrice();
            this.skuId = shoppingDetailBean.getSkuId();
            this.quantity = shoppingDetailBean.getAmount();
            this.characters = shoppingDetailBean.getProductSpec();
            this.strproductExtrainfos = shoppingDetailBean.getStrproductExtrainfos();
            this.integralPrice = shoppingDetailBean.getIntegralPrice();
            this.isvId = shoppingDetailBean.getIsvId();
            this.isvName = shoppingDetailBean.getIsvName();

            // Keeps the product-row layout; it is the same value the initializer already set.
            this.orderTypeTitle = 1;
        }
    }

    /**
     * shopName becomes productName and standardPrice becomes price. quantity stays 0 and
     * characters, isvId and isvName stay null until they are set separately; a null argument
     * leaves a bare product row.
     */
    public GCOrderProductBean(GCParameterProductBean productBean) {
        super();
        if (productBean != null) {
            this.productId = productBean.getProductId();
            this.picUrl = productBean.getPicUrl();
            this.productName = productBean.getShopName();
            this.price = productBean.getStandardPrice();
            this.skuId = productBean.getSkuId();
            this.integralPrice = productBean.getIntegralPrice();
            this.orderTypeTitle = 1;
        }
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionUnitPrice(String promotionUnitPrice) {
        this.promotionUnitPrice = promotionUnitPrice;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setOrderTypeTitle(int orderTypeTitle) {
        this.orderTypeTitle = orderTypeTitle;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public String getIsvName() {
        return isvName;
    }

    public int getOrderTypeTitle() {
        return orderTypeTitle;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getCharacters() {
        return characters;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionUnitPrice() {
        return promotionUnitPrice;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public GCProductExtrainfosBean getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    public void setStrproductExtrainfos(GCProductExtrainfosBean strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    public String getIsvId() {
        return isvId;
    }

    public void setCmmdtyType(String cmmdtyType) {
        this.cmmdtyType = cmmdtyType;
    }

    public String getCmmdtyType() {
        return cmmdtyType;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * isvId, isvName, the extra-info bean, cmmdtyType, evaluation and allPriceBean are left out,
     * and orderTypeTitle is printed inside quotes although it is an int.
     */
    @Override
    public String toString() {
        return "GCOrderProductBean{" +
                "quantity=" + quantity +
                ", characters='" + characters + '\'' +
                ", productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", productName='" + productName + '\'' +
                ", price='" + price + '\'' +
                ", promotionUnitPrice='" + promotionUnitPrice + '\'' +
                ", promotionId='" + promotionId + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", integralPrice='" + integralPrice + '\'' +
                ", orderTypeTitle='" + orderTypeTitle + '\'' +
                '}';
    }

    // 多套价格
    private GCProductAllPriceBean allPriceBean;

    /**
     * No setter or constructor in this class assigns allPriceBean.
     */
    public GCProductAllPriceBean getAllPriceBean() {
        return allPriceBean;
    }
}
