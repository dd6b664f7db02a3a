/*
 * Holds a product code and a purchase quantity for a cart-count update request.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCUpdateShoppingCountGreeting extends GCBaseGreeting {
	
	/**
	 * 商品编码
	 */
	private String productId;
	/**
	 * 购买数量
	 */
	private int amount;
	/**
	 * The amount is stored without a range check, so zero or negative values reach whoever calls
	 * getAmount.
	 */
	public GCUpdateShoppingCountGreeting(String productId, int amount) {
		super();
		this.productId = productId;
		this.amount = amount;
	}
	public int getAmount() {
		return amount;
	}
	public String getProductId() {
		return productId;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
}
