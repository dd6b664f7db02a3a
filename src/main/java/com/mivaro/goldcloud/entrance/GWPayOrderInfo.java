/*
 * Order data handed to a payment backend: order id, freight, amounts, U-money, user number,
 * timestamp and signature, all kept as strings. An instance is built either from an add-order
 * reply or from all eight values. It is checked with isValid before payment. It is written to and
 * read from object streams field by field in a fixed order.
 */
package com.mivaro.goldcloud.entrance;

import com.mivaro.goldcloud.http.action.response.GCAddOrderReply;
import com.mivaro.goldcloud.utils.ParseUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * 支付的订单信息
 */

public class GWPayOrderInfo implements Externalizable,Serializable {

    private String orderId;//订单号
    private String freight;//支付运费

    private String shopTotalPrice;

    private String totalPrice;//需要支付的订单总额
    private String umoney;//需要支付的U币数
    private String userNo;//当前用户编号

    private String timesTamp;//时间戳
    private String sign;//签名

    /**
     * Public no-argument constructor, which Externalizable needs to create an instance before
     * readExternal fills it.
     */
    public GWPayOrderInfo() {

    }

    /**
     * Fills only the order id, freight, pay price, integral price and user number. shopTotalPrice,
     * timesTamp and sign stay null until set.
     */
    public GWPayOrderInfo(GCAddOrderReply orderReply, String userNo) {
        this.orderId = orderReply.getSnOrderId();
        this.freight = orderReply.getFreight();
        this.totalPrice = orderReply.getPayPrice();
        // The reply's integral price becomes the U-money amount to pay.
        this.umoney = orderReply.getIntegralPrice();
        this.userNo = userNo;
    }

    public GWPayOrderInfo(String orderId, String freight, String shopTotalPrice, String totalPrice, String umoney, String userNo, String timesTamp, String sign) {
        this.orderId = orderId;
        this.freight = freight;
        this.shopTotalPrice = shopTotalPrice;
        this.totalPrice = totalPrice;
        this.umoney = umoney;
        this.userNo = userNo;
        this.timesTamp = timesTamp;
        this.sign = sign;
    }

    public String getFreight() {
        return freight;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopTotalPrice() {
        return shopTotalPrice;
    }

    public String getSign() {
        return sign;
    }

    public String getTimesTamp() {
        return timesTamp;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUmoney() {
        return umoney;
    }

    public String getUserNo() {
        return userNo;
    }

    /**
     * Only the order id and user number are checked, using ParseUtils.isEmpty. Amounts may be
     * empty and the order still passes.
     */
    public boolean isValid() {
        return !ParseUtils.isEmpty(orderId) && !ParseUtils.isEmpty(userNo);
    }

    /**
     * Reads the eight fields in exactly the order writeExternal writes them. Reordering either
     * method without the other shifts every value into the wrong field.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.orderId = (String) in.readObject();
        this.freight = (String) in.readObject();
        this.shopTotalPrice = (String) in.readObject();
        this.totalPrice = (String) in.readObject();
        this.umoney = (String) in.readObject();
        this.userNo = (String) in.readObject();
        this.timesTamp = (String) in.readObject();
        this.sign = (String) in.readObject();
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShopTotalPrice(String shopTotalPrice) {
        this.shopTotalPrice = shopTotalPrice;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUmoney(String umoney) {
        this.umoney = umoney;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * Lists all eight fields, sign included. GWPayHelper.startPay logs this text.
     */
    @Override
    public String toString() {
        return "GWPayOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", freight='" + freight + '\'' +
                ", shopTotalPrice='" + shopTotalPrice + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", umoney='" + umoney + '\'' +
                ", userNo='" + userNo + '\'' +
                ", timesTamp='" + timesTamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Each field is written as an object, so null fields come back as null after a round trip.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.orderId);
        out.writeObject(this.freight);
        out.writeObject(this.shopTotalPrice);
        out.writeObject(this.totalPrice);
        out.writeObject(this.umoney);
        out.writeObject(this.userNo);
        out.writeObject(this.timesTamp);
        out.writeObject(this.sign);
    }
}
