package com.mivaro.goldcloud.module.shoppingcart.bean;

import com.mivaro.goldcloud.bean.GCProductAllPriceBean;
import com.mivaro.goldcloud.bean.GCProductExtrainfosBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 描述：Bean: 购物车里面商品的条目数据  校正
 */
public class GCShoppingItemBean extends GCBaseBean{
    private String userId;// 用户 ID
    private String nickname;// 用户昵称
    private String corporatePayment;// 是否支持对公支付（0 支持，1 不支持）
    private String invoiceSwitch;// 是否支持发票：1“是” ，0 “否”
    private String paymentProcess;
    private String productId;// 商品 ID
    private String skuId;// 商品规格 ID
    private String productType;// 商品类型 0普通商品1虚拟商品
    private String productName;// 商品名称
    private String imgUrl;// 商品图片 URL
    private int amount;// 购买数量 (任意正整数)
    private String price;// 基准价、标准价
    private String productSpec;// 商品规格信息
    private long addTime;// 加入购物车时间戳
    private String cityId;// 城市编号
    private String areaId; // 地区编号
    private String subProduct;// 关联子商品
    private String isAllClear;// 商品是否全国通卖：1“是” ，0 “否”
    private String oldProductId;// 老福利编号ID
    private int type;// 商品类型0商城1易付宝
    private boolean valid;// 是否有效商品，值：true:有效商品false:失效商品，默认true
    private String strproductExtrainfos;// 商品标签背景
    private GCProductExtrainfosBean strproductExtrainfosBean;// 商品标签背景
    private String isvId;
    private String isvName;
    private String integralPrice;// 商品抵用积分，单位分(积分商品)
    private String integralCrashPrice;// 商品抵用金额，单位分（积分商品）
    private String integralUnit;// 抵用抵扣单位（可以显示 元 或者 ￥）（积分商品）
    private String promotionPrice;// 促销活动价格
    private String standardPrice;// 基准价、标准价
    private String snPrice;// 苏宁价，苏宁实时的价格(SN价格)
    private String integralAccess;// 是否支持积分商品标识位交易则不支持购物车功能。
    private String priceComparison; //是否显示市场价格

    private GCProductAllPriceBean allPriceBean;

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *            the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the corporatePayment
     */
    public String getCorporatePayment() {
        return corporatePayment;
    }

    /**
     * @param corporatePayment
     *            the corporatePayment to set
     */
    public void setCorporatePayment(String corporatePayment) {
        this.corporatePayment = corporatePayment;
    }

    /**
     * @return the paymentProcess
     */
    public String getPaymentProcess() {
        return paymentProcess;
    }

    /**
     * @param paymentProcess
     *            the paymentProcess to set
     */
    public void setPaymentProcess(String paymentProcess) {
        this.paymentProcess = paymentProcess;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId
     *            the productId to set
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return the skuId
     */
    public String getSkuId() {
        return skuId;
    }

    /**
     * @param skuId
     *            the skuId to set
     */
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * @return the productType
     */
    public String getProductType() {
        return productType;
    }

    /**
     * @param _productType
     *            the {@link #productType} to set
     */
    public void setProductType(String _productType) {
        this.productType = _productType;
    }

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName
     *            the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return the imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * @param imgUrl
     *            the imgUrl to set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * @return the amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the productSpec
     */
    public String getProductSpec() {
        return productSpec;
    }

    /**
     * @param productSpec
     *            the productSpec to set
     */
    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    /**
     * @return the addTime
     */
    public long getAddTime() {
        return addTime;
    }

    /**
     * @param addTime
     *            the addTime to set
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * @param cityId
     *            the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * @return the areaId
     */
    public String getAreaId() {
        return areaId;
    }

    /**
     * @param areaId
     *            the areaId to set
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * @return the subProduct
     */
    public String getSubProduct() {
        return subProduct;
    }

    /**
     * @param subProduct
     *            the subProduct to set
     */
    public void setSubProduct(String subProduct) {
        this.subProduct = subProduct;
    }

    /**
     * @return the isAllClear
     */
    public String getIsAllClear() {
        return isAllClear;
    }

    /**
     * @param isAllClear
     *            the isAllClear to set
     */
    public void setIsAllClear(String isAllClear) {
        this.isAllClear = isAllClear;
    }

    /**
     * @return the invoiceSwitch
     */
    public String getInvoiceSwitch() {
        return invoiceSwitch;
    }

    /**
     * @param invoiceSwitch
     *            the invoiceSwitch to set
     */
    public void setInvoiceSwitch(String invoiceSwitch) {
        this.invoiceSwitch = invoiceSwitch;
    }

    /**
     * @return the oldProductId
     */
    public String getOldProductId() {
        return oldProductId;
    }

    /**
     * @param oldProductId
     *            the oldProductId to set
     */
    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the isValid
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param isValid
     *            the isValid to set
     */
    public void setValid(boolean isValid) {
        this.valid = isValid;
    }

    /**
     * @return the strproductExtrainfos
     */
    public String getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    /**
     * @param strproductExtrainfos
     *            the strproductExtrainfos to set
     */
    public void setStrproductExtrainfos(String strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    /**
     * @return the strproductExtrainfosBean
     */
    public GCProductExtrainfosBean getStrproductExtrainfosBean() {
        return strproductExtrainfosBean;
    }

    /**
     * @param _strproductExtrainfosBean
     *            the {@link #strproductExtrainfosBean} to set
     */
    public void setStrproductExtrainfosBean(
            GCProductExtrainfosBean _strproductExtrainfosBean) {
        this.strproductExtrainfosBean = _strproductExtrainfosBean;
    }

    /**
     * @return the isvId
     */
    public String getIsvId() {
        return isvId;
    }

    /**
     * @param isvId
     *            the isvId to set
     */
    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    /**
     * @return the isvName
     */
    public String getIsvName() {
        return isvName;
    }

    /**
     * @param isvName
     *            the isvName to set
     */
    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    /**
     * @return the integralPrice
     */
    public String getIntegralPrice() {
        return integralPrice;
    }

    /**
     * @param integralPrice
     *            the integralPrice to set
     */
    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    /**
     * @return the integralCrashPrice
     */
    public String getIntegralCrashPrice() {
        return integralCrashPrice;
    }

    /**
     * @param integralCrashPrice
     *            the integralCrashPrice to set
     */
    public void setIntegralCrashPrice(String integralCrashPrice) {
        this.integralCrashPrice = integralCrashPrice;
    }

    /**
     * @return the integralUnit
     */
    public String getIntegralUnit() {
        return integralUnit;
    }

    /**
     * @param integralUnit
     *            the integralUnit to set
     */
    public void setIntegralUnit(String integralUnit) {
        this.integralUnit = integralUnit;
    }

    /**
     * @return the promotionPrice
     */
    public String getPromotionPrice() {
        return promotionPrice;
    }

    /**
     * @param promotionPrice
     *            the promotionPrice to set
     */
    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /**
     * @return the standardPrice
     */
    public String getStandardPrice() {
        return standardPrice;
    }

    /**
     * @param standardPrice
     *            the standardPrice to set
     */
    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    /**
     * @return the snPrice
     */
    public String getSnPrice() {
        return snPrice;
    }

    /**
     * @param snPrice
     *            the snPrice to set
     */
    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    /**
     * @return the integralAccess
     */
    public String getIntegralAccess() {
        return integralAccess;
    }

    /**
     * @param integralAccess
     *            the integralAccess to set
     */
    public void setIntegralAccess(String integralAccess) {
        this.integralAccess = integralAccess;
    }







    public GCProductAllPriceBean getAllPriceBean() {
        this.allPriceBean = new GCProductAllPriceBean();
        allPriceBean.setIntegralPrice(integralPrice);
        allPriceBean.setIntegralCrashPrice(integralCrashPrice);
        allPriceBean.setIntegralUnit(integralUnit);
        allPriceBean.setDiscountPrice(promotionPrice);
        allPriceBean.setStandardPrice(price);
        allPriceBean.setSnPrice(snPrice);
        allPriceBean.setIntegralAccess(integralAccess);
        allPriceBean.setPriceComparison("1".equals(priceComparison));
        return this.allPriceBean;
    }


    public String getPriceComparison() {
        return priceComparison;
    }

    public void setPriceComparison(String priceComparison) {
        this.priceComparison = priceComparison;
    }

    @Override
    public String toString() {
        return "GCShoppingItemBean{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", corporatePayment='" + corporatePayment + '\'' +
                ", invoiceSwitch='" + invoiceSwitch + '\'' +
                ", paymentProcess='" + paymentProcess + '\'' +
                ", productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", amount=" + amount +
                ", price='" + price + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", addTime=" + addTime +
                ", cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                ", subProduct='" + subProduct + '\'' +
                ", isAllClear='" + isAllClear + '\'' +
                ", oldProductId='" + oldProductId + '\'' +
                ", type=" + type +
                ", valid=" + valid +
                ", strproductExtrainfos='" + strproductExtrainfos + '\'' +
                ", strproductExtrainfosBean=" + strproductExtrainfosBean +
                ", isvId='" + isvId + '\'' +
                ", isvName='" + isvName + '\'' +
                ", integralPrice='" + integralPrice + '\'' +
                ", integralCrashPrice='" + integralCrashPrice + '\'' +
                ", integralUnit='" + integralUnit + '\'' +
                ", promotionPrice='" + promotionPrice + '\'' +
                ", standardPrice='" + standardPrice + '\'' +
                ", snPrice='" + snPrice + '\'' +
                ", integralAccess='" + integralAccess + '\'' +
                ", priceComparison='" + priceComparison + '\'' +
                '}';
    }
}
