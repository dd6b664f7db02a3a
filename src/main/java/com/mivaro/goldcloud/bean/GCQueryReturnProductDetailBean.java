/*
 * Holds the result of a return-product query. Order-level amounts sit in GCOrderInfoBean, which
 * links a GCReturnTicketDetail, and per-product return limits sit in productMap. initTotal sums
 * canReturnQuantity over every map entry into total and then builds productDetail for one product
 * id. getProductReturnQuantity reads a single product's quantity straight from the map. Numbers in
 * the map may arrive as Integer or Double and are truncated to int either way.
 */
package com.mivaro.goldcloud.bean;

import com.google.gson.internal.LinkedTreeMap;
import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class GCQueryReturnProductDetailBean extends GCBaseBean{
	private GCOrderInfoBean orderInfo;
	/**
	 * Keyed by product id. Each value is cast to Gson's LinkedTreeMap and read for the keys
	 * canReturnQuantity and canReturnCount, so a value of any other type throws ClassCastException
	 * when it is read.
	 */
	private Map productMap;
	private GCProductDetail productDetail;
	/**
	 * Starts at 0 and is only raised by initTotal or replaced by setTotal.
	 */
	private int total = 0;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing
	 * GCQueryReturnProductDetailBean. couponDiscountTotalPrice, realPayPrice and ticketPrice are
	 * Strings while the other amounts are doubles, so the String ones must be parsed before
	 * arithmetic with the rest.
	 */
	public class GCOrderInfoBean{
		private GCReturnTicketDetail returnTicketDetail;
		private String couponDiscountTotalPrice;
		private double crashTotalPrice;
		private String integralAccess;
		private double integralTotalPrice;
		private String integralUnit;
		private int isvReturnShippingSwitch;
		private double promotionTotalPrice;
		private String realPayPrice;
		private int returnOrderSwitch;
		private double shippingIntegralPrice;
		private double shippingPrice;
		private double shopTotalPrice;
		private String ticketPrice;
		private double totalPrice;

		public String getCouponDiscountTotalPrice() {
			return couponDiscountTotalPrice;
		}

		public double getCrashTotalPrice() {
			return crashTotalPrice;
		}

		public String getIntegralAccess() {
			return integralAccess;
		}

		public double getIntegralTotalPrice() {
			return integralTotalPrice;
		}

		public String getIntegralUnit() {
			return integralUnit;
		}

		public int getIsvReturnShippingSwitch() {
			return isvReturnShippingSwitch;
		}

		public double getPromotionTotalPrice() {
			return promotionTotalPrice;
		}

		public String getRealPayPrice() {
			return realPayPrice;
		}

		public int getReturnOrderSwitch() {
			return returnOrderSwitch;
		}

		public GCReturnTicketDetail getReturnTicketDetail() {
			return returnTicketDetail;
		}

		public double getShippingIntegralPrice() {
			return shippingIntegralPrice;
		}

		public double getShippingPrice() {
			return shippingPrice;
		}

		public double getShopTotalPrice() {
			return shopTotalPrice;
		}

		public String getTicketPrice() {
			return ticketPrice;
		}

		public double getTotalPrice() {
			return totalPrice;
		}

		public void setCouponDiscountTotalPrice(String couponDiscountTotalPrice) {
			this.couponDiscountTotalPrice = couponDiscountTotalPrice;
		}

		public void setCrashTotalPrice(double crashTotalPrice) {
			this.crashTotalPrice = crashTotalPrice;
		}

		public void setIntegralAccess(String integralAccess) {
			this.integralAccess = integralAccess;
		}

		public void setIntegralTotalPrice(double integralTotalPrice) {
			this.integralTotalPrice = integralTotalPrice;
		}

		public void setIntegralUnit(String integralUnit) {
			this.integralUnit = integralUnit;
		}

		public void setIsvReturnShippingSwitch(int isvReturnShippingSwitch) {
			this.isvReturnShippingSwitch = isvReturnShippingSwitch;
		}

		public void setPromotionTotalPrice(double promotionTotalPrice) {
			this.promotionTotalPrice = promotionTotalPrice;
		}

		public void setRealPayPrice(String realPayPrice) {
			this.realPayPrice = realPayPrice;
		}

		public void setReturnOrderSwitch(int returnOrderSwitch) {
			this.returnOrderSwitch = returnOrderSwitch;
		}

		public void setReturnTicketDetail(
				GCReturnTicketDetail returnTicketDetail) {
			this.returnTicketDetail = returnTicketDetail;
		}

		public void setShippingIntegralPrice(double shippingIntegralPrice) {
			this.shippingIntegralPrice = shippingIntegralPrice;
		}

		public void setShippingPrice(double shippingPrice) {
			this.shippingPrice = shippingPrice;
		}

		public void setShopTotalPrice(double shopTotalPrice) {
			this.shopTotalPrice = shopTotalPrice;
		}

		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}

		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}
	}
	
	
	/**
	 * Built by setProductDetail(String) from one productMap entry. A count that entry lacks stays
	 * at the int default of 0.
	 */
	public class GCProductDetail{
		private int canReturnCount;
		private int canReturnQuantity;
		private String productId;

		public int getCanReturnCount() {
			return canReturnCount;
		}

		public int getCanReturnQuantity() {
			return canReturnQuantity;
		}

		public String getProductId() {
			return productId;
		}

		public void setCanReturnCount(int canReturnCount) {
			this.canReturnCount = canReturnCount;
		}

		public void setCanReturnQuantity(int canReturnQuantity) {
			this.canReturnQuantity = canReturnQuantity;
		}
		
		public void setProductId(String productId) {
			this.productId = productId;
		}
		
	}
	
	/**
	 * Reached through GCOrderInfoBean.getReturnTicketDetail(), which returns null until a detail
	 * is set.
	 */
	public class GCReturnTicketDetail{
		private String couponId;
		private int couponType;
		private double operateMoney;

		public String getCouponId() {
			return couponId;
		}

		public int getCouponType() {
			return couponType;
		}

		public double getOperateMoney() {
			return operateMoney;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public void setCouponType(int couponType) {
			this.couponType = couponType;
		}

		public void setOperateMoney(double operateMoney) {
			this.operateMoney = operateMoney;
		}
	}

	/**
	 * Replaces productDetail with a fresh GCProductDetail only when productMap has an entry for
	 * productId. Otherwise the previous productDetail, possibly null, is kept. productMap must be
	 * non-null, which initTotal checks before calling this.
	 */
	private void setProductDetail(String productId){
		Object lko = productMap.get(productId);
		Object canReturnQuantity;
		Object _canReturnCount;
		if(lko != null){
			productDetail = new GCProductDetail();
			productDetail.setProductId(productId);
			LinkedTreeMap lkd = (LinkedTreeMap) lko;
			canReturnQuantity = lkd.get("canReturnQuantity");
			_canReturnCount = lkd.get("canReturnCount");
			// Gson's untyped parsing commonly gives Double for JSON numbers, so both boxed types
			// are accepted. For example, 3.0 becomes 3 and 2.9 is truncated to 2. Any other type
			// leaves the quantity at 0.
			if(canReturnQuantity instanceof Integer){
				productDetail.setCanReturnQuantity((Integer)canReturnQuantity);
			}else if(canReturnQuantity instanceof Double){
				productDetail.setCanReturnQuantity(((Double)canReturnQuantity).intValue());
			}

			// Same Integer-or-Double rule as the quantity above, applied to canReturnCount.
			if(_canReturnCount instanceof Integer){
				productDetail.setCanReturnCount((Integer) _canReturnCount);
			}else if(_canReturnCount instanceof Double){
				productDetail.setCanReturnCount(((Double)_canReturnCount).intValue());
			}
		}
	}

	public GCOrderInfoBean getOrderInfo() {
		return orderInfo;
	}

	public GCProductDetail getProductDetail() {
		return productDetail;
	}

	/**
	 * Reads one product's canReturnQuantity straight from productMap and leaves productDetail and
	 * total untouched. Returns 0 when the product has no entry or the value is neither Integer nor
	 * Double. productMap itself must be non-null here.
	 */
	public int getProductReturnQuantity(String productId){
		Object lko = productMap.get(productId);
		Object canReturnQuantity;
		if(lko != null){
			LinkedTreeMap lkd = (LinkedTreeMap) lko;
			canReturnQuantity = lkd.get("canReturnQuantity");
			if(canReturnQuantity instanceof Integer){
				return (int) canReturnQuantity;
			}else if(canReturnQuantity instanceof Double){
				// Truncates toward zero, so 4.0 gives 4 and 4.8 also gives 4.
				return ((Double)canReturnQuantity).intValue();
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	public int getTotal() {
		return total;
	}

	/**
	 * 初始化时设置总数量
	 */
	public void initTotal(String productId){
		// Adds onto the current total instead of resetting it, so each call adds every entry's
		// quantity again.
		Object canReturnQuantity;
		// With a null productMap nothing is summed and productDetail is not rebuilt.
		if(productMap != null) {
			Collection collection = productMap.values();
			for (Iterator iterator = collection.iterator();iterator.hasNext();){
				// Every value must be a LinkedTreeMap. For example, entries with quantities 2
				// (Integer) and 3.0 (Double) raise total from 0 to 5.
				LinkedTreeMap lkd = (LinkedTreeMap) iterator.next();
				canReturnQuantity = lkd.get("canReturnQuantity");
				if(canReturnQuantity instanceof Integer){
					total = total + (int)canReturnQuantity;
				}else if(canReturnQuantity instanceof Double){
					total = total + ((Double)canReturnQuantity).intValue();
				}else{
					// Entries whose quantity is missing or not numeric add nothing.
					continue;
				}
			}

			// Runs after the sum. If productId has no entry in the map, productDetail keeps its
			// earlier value.
			setProductDetail(productId);
		}
	}

	public void setOrderInfo(GCOrderInfoBean orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Public overload that stores the given object as is. The private String overload instead
	 * builds one from productMap.
	 */
	public void setProductDetail(GCProductDetail productDetail) {
		this.productDetail = productDetail;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
