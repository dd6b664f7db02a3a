/*
 * Holds the inputs for placing an order as a plain mutable object that callers fill through the
 * setters. It carries the ordering user, the consignee's name and phones, and the region as a name
 * and id pair at province, city and area level. It also carries payment, shipping and invoice
 * details, and a list of line items. No method checks or links fields: each getter returns what
 * its setter last stored, and money and quantities stay as text. OrderProduct describes one line
 * item, and GCCouponSimpleBean pairs a coupon id with an amount; both are nested static types.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

import java.util.List;

/**
 * Inherits whatever GCBaseGreeting supplies; the only member overridden here is toString.
 */
public class  GCAddOrderGreeting extends GCBaseGreeting {

    private String userId;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeTelephone;
    /**
     * Province, city and area each come as a name and an id, and nothing here keeps a name matched
     * to its id, so callers set both halves.
     */
    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String areaName;
    private String areaId;
    private String consigneeAddress;
    private String paymentMethod;
    private String shippingMethod;
    /**
     * Kept as the caller's text with no parsing or rounding, so the format sent is exactly the
     * format set.
     */
    private String shippingPrice;
    /**
     * An int that reads 0 until set, as do invoiceType and buySource, so 0 cannot be told apart
     * from never set.
     */
    private int invoiceState;
    private String invoiceTitle;
    private int invoiceType;
    private String taxNo;
    /**
     * Null until setShopItems is called; the list is stored by reference, so items the caller adds
     * to it afterwards are seen by getShopItems.
     */
    private List<OrderProduct> shopItems;
    private int buySource;
    private String ticketDetail;
    private String specialVatTicket;
    /**
     * The only field with a non-zero starting value: a new instance reports 2 until setOrderSource
     * replaces it.
     */
    private int orderSource = 2;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getBuySource() {
        return buySource;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

    public int getInvoiceState() {
        return invoiceState;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this order's
     * items.
     */
    public List<OrderProduct> getShopItems() {
        return shopItems;
    }

    public String getSpecialVatTicket() {
        return specialVatTicket;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getTicketDetail() {
        return ticketDetail;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBuySource(int buySource) {
        this.buySource = buySource;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setConsigneeTelephone(String consigneeTelephone) {
        this.consigneeTelephone = consigneeTelephone;
    }

    public void setInvoiceState(int invoiceState) {
        this.invoiceState = invoiceState;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Overrides the default of 2 set on the field.
     */
    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public void setShopItems(List<OrderProduct> shopItems) {
        this.shopItems = shopItems;
    }

    public void setSpecialVatTicket(String specialVatTicket) {
        this.specialVatTicket = specialVatTicket;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTicketDetail(String ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds the text by hand from the fields, so a new field shows up only if it is added
        // here. buySource and specialVatTicket are not part of the output. shopItems is printed
        // through the list's own toString, which calls OrderProduct.toString for each entry,
        // giving text such as [OrderProduct{productId='7', ...}].
        return "GCAddOrderGreeting{" +
                ", userId='" + userId + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneePhone='" + consigneePhone + '\'' +
                ", consigneeTelephone='" + consigneeTelephone + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", consigneeAddress='" + consigneeAddress + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", shippingMethod='" + shippingMethod + '\'' +
                ", shippingPrice='" + shippingPrice + '\'' +
                ", invoiceState=" + invoiceState +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceType=" + invoiceType +
                ", taxNo='" + taxNo + '\'' +
                ", shopItems=" + shopItems +
                ", ticketDetail='" + ticketDetail + '\'' +
                ", orderSource=" + orderSource +
                '}';
    }

    /**
     * One line item of the order. Every value, including quantity and price, is a String, so a
     * quantity of "2" at a price of "19.90" stays as text and nothing here multiplies them.
     */
    public static class OrderProduct{
        private String productId;
        private String skuId;
        private String quantity;
        private String price;
        private String characters;
        /**
         * promotionId and promotionUnitPrice are independent strings; nothing ties a unit price to
         * having a promotion id.
         */
        private String promotionId;
        private String promotionUnitPrice;
        private String productName;

        public String getCharacters() {
            return characters;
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

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionUnitPrice() {
            return promotionUnitPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setCharacters(String characters) {
            this.characters = characters;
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

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public void setPromotionUnitPrice(String promotionUnitPrice) {
            this.promotionUnitPrice = promotionUnitPrice;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * Lists every field except productName.
         */
        @Override public String toString() {
            return "OrderProduct{" +
                "productId='" + productId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", quantity='" + quantity + '\'' +
                ", price='" + price + '\'' +
                ", characters='" + characters + '\'' +
                ", promotionId='" + promotionId + '\'' +
                ", promotionUnitPrice='" + promotionUnitPrice + '\'' +
                '}';
        }
    }

    /**
     * Extends GCBaseBean, not GCBaseGreeting. It holds a coupon id and an operateMoney amount as
     * text, with no field of the outer class typed to it.
     */
    public static class GCCouponSimpleBean extends GCBaseBean{
        private String couponId;
        private String operateMoney;

        public String getCouponId() {
            return couponId;
        }

        public String getOperateMoney() {
            return operateMoney;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setOperateMoney(String operateMoney) {
            this.operateMoney = operateMoney;
        }

        @Override public String toString() {
            return "GCCouponSimpleBean{" +
                "couponId='" + couponId + '\'' +
                ", operateMoney='" + operateMoney + '\'' +
                '}';
        }
    }

}
