/*
 * Holds one product's web-facing details as plain fields with getters and setters and no logic of
 * its own. Nearly every value, including prices, weight and quantity, is kept as a String just as
 * it was set, so callers parse numbers themselves and must allow for null. Images come in two
 * independent forms: imgsUrl as a single String and imagesUrl as a list of
 * GCParameterBean.ImageInfo. Setting one does not change the other.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCQueryWebProductInfoBean extends GCBaseBean{
	/**
	 * productId and skuId are separate identifiers, each stored as given; nothing here checks that
	 * they belong together.
	 */
	private String productId;
	private String skuId;
	/**
	 * state and benable are text values, and this class accepts any String for them, including
	 * null.
	 */
	private String state;
	private String benable;
	private String sourceType;
	private String weight;
	private String isFactorySend;
	private String upc;
	private String type;
	private String floorId;
	private String productArea;
	private String productActivity;
	private String productSpecial;
	private String saleUnit;
	private String categoryId;
	/**
	 * Prices are Strings, so comparing them as text puts "10" before "9"; they must be turned into
	 * numbers before being ordered or summed.
	 */
	private String snPrice;
	private String standardPrice;
	private String model;
	private String cmmdtyType;
	private String modelId;
	private String modelPicUrl;
	private String priceComparison;
	private String couponPay;
	/**
	 * Held as one String rather than a parsed structure, so any splitting or decoding is left to
	 * the caller.
	 */
	private String strproductExtrainfos;
	private String priceRate;
	private String generalSku;
	/**
	 * detailUrl, picUrl, imgsUrl and paramUrl are stored as plain text with no format check.
	 */
	private String detailUrl;
	private String picUrl;
	private String imgsUrl;
	private String introduction;
	/**
	 * quantity is text too, so a null or non-numeric value must be handled before arithmetic.
	 */
	private String quantity;
	/**
	 * Carries markup as a raw String; nothing in this class escapes or parses it.
	 */
	private String htmlDescription;
	private String isvName;
	private String isvId;
	private String paramUrl;
	private String brandName;
	private String shopName;
	private String userHeadPortrait;
	private String commentContent;
	/**
	 * integralAccess and integralUnit share their names and String type with fields of
	 * GCQueryReturnProductDetailBean.GCOrderInfoBean. The price-like integral fields here are
	 * Strings, whereas that class keeps integralTotalPrice as a double.
	 */
	private String integralPrice;
	private String integralAccess;
	private String integralCrashPrice;
	private String integralUnit;


	/**
	 * setAllPriceBean keeps the caller's object by reference, not a copy.
	 */
	private GCProductAllPriceBean allPriceBean;
	/**
	 * getImagesUrl returns this same list reference, so changes made through it or through the
	 * list passed to setImagesUrl show up in the bean.
	 */
	private List<GCParameterBean.ImageInfo> imagesUrl;

	public String getBenable() {
		return benable;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCmmdtyType() {
		return cmmdtyType;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCouponPay() {
		return couponPay;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getFloorId() {
		return floorId;
	}

	public String getGeneralSku() {
		return generalSku;
	}

	public String getHtmlDescription() {
		return htmlDescription;
	}

	public List<GCParameterBean.ImageInfo> getImagesUrl() {
		return imagesUrl;
	}

	public String getImgsUrl() {
		return imgsUrl;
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

	public String getIntroduction() {
		return introduction;
	}

	public String getIsFactorySend() {
		return isFactorySend;
	}

	public String getIsvId() {
		return isvId;
	}

	public String getIsvName() {
		return isvName;
	}

	public String getModel() {
		return model;
	}

	public String getModelId() {
		return modelId;
	}

	public String getModelPicUrl() {
		return modelPicUrl;
	}

	public String getParamUrl() {
		return paramUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPriceComparison() {
		return priceComparison;
	}

	public String getPriceRate() {
		return priceRate;
	}

	public String getProductActivity() {
		return productActivity;
	}

	public String getProductArea() {
		return productArea;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductSpecial() {
		return productSpecial;
	}

	public String getQuantity() {
		return quantity;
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

	public String getSnPrice() {
		return snPrice;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStandardPrice() {
		return standardPrice;
	}

	public String getState() {
		return state;
	}

	public String getStrproductExtrainfos() {
		return strproductExtrainfos;
	}

	public String getType() {
		return type;
	}

	public String getUpc() {
		return upc;
	}

	public String getUserHeadPortrait() {
		return userHeadPortrait;
	}

	public String getWeight() {
		return weight;
	}

	public void setAllPriceBean(GCProductAllPriceBean allPriceBean) {
		this.allPriceBean = allPriceBean;
	}

	public void setBenable(String benable) {
		this.benable = benable;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCmmdtyType(String cmmdtyType) {
		this.cmmdtyType = cmmdtyType;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCouponPay(String couponPay) {
		this.couponPay = couponPay;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setGeneralSku(String generalSku) {
		this.generalSku = generalSku;
	}

	public void setHtmlDescription(String htmlDescription) {
		this.htmlDescription = htmlDescription;
	}

	public void setImagesUrl(List<GCParameterBean.ImageInfo> imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public void setImgsUrl(String imgsUrl) {
		this.imgsUrl = imgsUrl;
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

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsFactorySend(String isFactorySend) {
		this.isFactorySend = isFactorySend;
	}

	public void setIsvId(String isvId) {
		this.isvId = isvId;
	}

	public void setIsvName(String isvName) {
		this.isvName = isvName;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setModelPicUrl(String modelPicUrl) {
		this.modelPicUrl = modelPicUrl;
	}

	public void setParamUrl(String paramUrl) {
		this.paramUrl = paramUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPriceComparison(String priceComparison) {
		this.priceComparison = priceComparison;
	}

	public void setPriceRate(String priceRate) {
		this.priceRate = priceRate;
	}

	public void setProductActivity(String productActivity) {
		this.productActivity = productActivity;
	}

	public void setProductArea(String productArea) {
		this.productArea = productArea;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductSpecial(String productSpecial) {
		this.productSpecial = productSpecial;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	public void setSnPrice(String snPrice) {
		this.snPrice = snPrice;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStrproductExtrainfos(String strproductExtrainfos) {
		this.strproductExtrainfos = strproductExtrainfos;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public void setUserHeadPortrait(String userHeadPortrait) {
		this.userHeadPortrait = userHeadPortrait;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
