/*
 * Builds the body of a query for coupons usable on a set of products. The body holds a list of
 * product id, quantity and unit price entries, a freight amount and batch coupon details. The two
 * nested types are non-static inner classes with package access, so they can only be created from
 * within this package and through an existing greeting instance.
 */
package com.mivaro.goldcloud.module.welfare.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

public class GCQueryValidWelfareGreeting extends GCBaseGreeting {

    private List<CouponProductRequest> couponProductRequests;
    /**
     * Set from the constructor parameter named totalPrice; whatever the caller passes there is
     * what getFreight returns.
     */
    private double freight;
    private BatchCouponInfo batchCouponInfo;

    public GCQueryValidWelfareGreeting(List<CouponProductRequest> couponProductRequests, double totalPrice, BatchCouponInfo batchCouponInfo) {
        this.couponProductRequests = couponProductRequests;
        this.freight = totalPrice;
        this.batchCouponInfo = batchCouponInfo;
    }

    public BatchCouponInfo getBatchCouponInfo() {
        return batchCouponInfo;
    }

    public List<CouponProductRequest> getCouponProductRequests() {
        return couponProductRequests;
    }

    public double getFreight() {
        return freight;
    }

    public void setBatchCouponInfo(BatchCouponInfo batchCouponInfo) {
        this.batchCouponInfo = batchCouponInfo;
    }

    public void setCouponProductRequests(List<CouponProductRequest> couponProductRequests) {
        this.couponProductRequests = couponProductRequests;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    /**
     * As a non-static inner class, each instance holds a reference to the greeting that created it
     * and is made with outer.new BatchCouponInfo(). It takes no constructor arguments, so all
     * fields start at null or 0 until set.
     */
    class BatchCouponInfo {
        private String couponId;
        private double finalDiscountAmount;
        private String productArr;
        private int productType;

        public String getCouponId() {
            return couponId;
        }

        public double getFinalDiscountAmount() {
            return finalDiscountAmount;
        }

        public String getProductArr() {
            return productArr;
        }

        public int getProductType() {
            return productType;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setFinalDiscountAmount(double finalDiscountAmount) {
            this.finalDiscountAmount = finalDiscountAmount;
        }

        public void setProductArr(String productArr) {
            this.productArr = productArr;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }
    }


    /**
     * Follows the same construction rule as BatchCouponInfo; num and price start at 0 and
     * productId at null when no setter is called.
     */
    class CouponProductRequest {
        private int num;
        private double price;
        private String productId;

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
