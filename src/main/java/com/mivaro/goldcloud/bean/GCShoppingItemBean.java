/*
 * Cart entry as it appears in GCShoppingListBean, either directly in the invalid list or inside a
 * GCShoppingValidItemBean group in the valid list. It keeps raw values: price and integralPrice as
 * strings, extra info both as a string and as a separate GCProductExtrainfosBean, and validity as
 * a boolean. GCShoppingDetailBean's cart constructor reads most of these fields to build a display
 * row, converting the extra-info string itself.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCShoppingItemBean extends GCBaseBean {
    private  String skuId;
    private  String productId;
    private String productSpec;
    /**
     * Raw price text; the detail bean runs it through PriceCalculator.calculatePrice with no
     * promotion price and formats the result, so the detail bean holds a recomputed string rather
     * than this one.
     */
    private String price;
    /**
     * Copied as is into GCShoppingDetailBean.amount; there is no range check, so 0 or negative
     * values pass through.
     */
    private int amount; // 数量
    private String productName;
    private String imgUrl; // 图片的路径
    private String isvName;
    private String isvId;
    /**
     * Copied into the detail bean, whose compareTo ranks rows by it.
     */
    private long addTime;
    private String integralPrice; // 积分商品的价格

    /**
     * Not read by GCShoppingDetailBean's constructor, which takes the row type as a separate
     * argument.
     */
    private int type;
    /**
     * cityId and areaId reach the detail bean only through its cart constructor; order-product
     * rows leave them null.
     */
    private String cityId;
    private String areaId;

    /**
     * Not copied by the cart constructor, so a detail row built from this entry has a null
     * productType.
     */
    private String productType;
    // strproductExtrainfos扩展信息
    private String strproductExtrainfos;
    // strproductExtrainfos扩展信息,bean类型
    private GCProductExtrainfosBean strproductExtrainfosBean;

    /**
     * A boolean here, while GCShoppingDetailBean stores validity as an int (0 valid, 1 not) and
     * takes the flag as a constructor argument instead of reading this field.
     */
    private boolean valid;
    /**
     * userId through subProduct are not copied by the shown detail constructor;
     * GCShoppingDetailBean has matching setters for all of them except paymentProcess.
     */
    private String userId;
    private String nickname;
    private String isAllClear;
    private String oldProductId;
    private String corporatePayment;
    private String invoiceSwitch;
    private String paymentProcess;
    private String subProduct;

    public long getAddTime() {
        return addTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getImgUrl() {
        return imgUrl;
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

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public String getProductType() {
        return productType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    /**
     * Independent of the string field: setting one does not update the other, so the two can
     * disagree.
     */
    public GCProductExtrainfosBean getStrproductExtrainfosBean() {
        return strproductExtrainfosBean;
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStrproductExtrainfos(String strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    public void setStrproductExtrainfosBean(GCProductExtrainfosBean strproductExtrainfosBean) {
        this.strproductExtrainfosBean = strproductExtrainfosBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsAllClear() {
        return isAllClear;
    }

    public void setIsAllClear(String isAllClear) {
        this.isAllClear = isAllClear;
    }

    public String getOldProductId() {
        return oldProductId;
    }

    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }

    public String getCorporatePayment() {
        return corporatePayment;
    }

    public void setCorporatePayment(String corporatePayment) {
        this.corporatePayment = corporatePayment;
    }

    public String getInvoiceSwitch() {
        return invoiceSwitch;
    }

    public void setInvoiceSwitch(String invoiceSwitch) {
        this.invoiceSwitch = invoiceSwitch;
    }

    public String getPaymentProcess() {
        return paymentProcess;
    }

    public void setPaymentProcess(String paymentProcess) {
        this.paymentProcess = paymentProcess;
    }

    public String getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(String subProduct) {
        this.subProduct = subProduct;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
