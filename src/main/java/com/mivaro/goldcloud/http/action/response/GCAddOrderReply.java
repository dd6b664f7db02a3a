/*
 * Holds what an add-order call returns: the mall order ID, the order ID and the amount to pay.
 */
package com.mivaro.goldcloud.http.action.response;

/**
 * The fields are package-private rather than private, so classes in this package can read them
 * without the getters. The payable amount is kept as text and must be parsed before any
 * arithmetic.
 */
public class GCAddOrderReply {
	/**
	 * 商城订单ID
	 */
	String snOrderId;
	/**
	 * 订单ID
	 */
	String orderId;
	/**
	 * 应付金额
	 */
	String payPrice;

	public String getOrderId() {
		return orderId;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getSnOrderId() {
		return snOrderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public void setSnOrderId(String snOrderId) {
		this.snOrderId = snOrderId;
	}

	@Override
	public String toString() {
		return "GCAddOrderReply{" +
				"snOrderId='" + snOrderId + '\'' +
				", orderId='" + orderId + '\'' +
				", payPrice='" + payPrice + '\'' +
				'}';
	}

	private String freight;//运费
	private String integralPrice;//需要支付的积分（U币）

	public String getFreight() {
		return freight;
	}

	public String getIntegralPrice() {
		return integralPrice;
	}
}
