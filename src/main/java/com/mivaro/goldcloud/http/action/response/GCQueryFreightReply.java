/*
 * Carries the freight result for an order: a cash amount, its points price, an ISV template code
 * and a list of per-product price and stock entries.
 */
package com.mivaro.goldcloud.http.action.response;

import com.mivaro.goldcloud.bean.GCProductPriceBean;

import java.util.List;

public class GCQueryFreightReply {
	/**
	 * 运费
	 */
	private String freight;
	/**
	 * 运费的积分价
	 */
	private String freightIntegralPrice;
	/**
	 * ISV 运费模板编码
	 */
	private String isvId;
	/**
	 * 商品的库存信息集合
	 */
	private List<GCProductPriceBean> skuList;

	/**
	 * Bean-style access sees this property as freightFare, while the field is freight. Likewise,
	 * skuList appears as stockPrice, and the points price is read as freightIntegral but written
	 * as freightIntegralPrice.
	 */
	public String getFreightFare() {
		return freight;
	}

	public String getFreightIntegral() {
		return freightIntegralPrice;
	}

	public String getIsvId() {
		return isvId;
	}

	public List<GCProductPriceBean> getStockPrice() {
		return skuList;
	}

	public void setFreightFare(String freight) {
		this.freight = freight;
	}

	public void setFreightIntegralPrice(String freightIntegralPrice) {
		this.freightIntegralPrice = freightIntegralPrice;
	}

	public void setIsvId(String isvId) {
		this.isvId = isvId;
	}

	public void setStockPrice(List<GCProductPriceBean> skuList) {
		this.skuList = skuList;
	}

	@Override
	public String toString() {
		return "GCQueryFreightReply{" +
				"freightFare='" + freight + '\'' +
				"isvId='" + isvId + '\'' +
				", stockPrice=" + skuList +
				'}';
	}
}
