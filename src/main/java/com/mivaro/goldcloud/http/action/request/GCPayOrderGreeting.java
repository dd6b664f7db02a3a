package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * Carries an order's id and a price, both as Strings set in the constructor.
 */
public class GCPayOrderGreeting extends GCBaseGreeting {

    /**
     * Spelled snOrderid with a lower-case i, unlike snOrderId in the other request types, and the
     * accessors keep that spelling.
     */
    private String snOrderid;
    private String price;

    public GCPayOrderGreeting(String snOrderid, String price) {
        this.snOrderid = snOrderid;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getSnOrderid() {
        return snOrderid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSnOrderid(String snOrderid) {
        this.snOrderid = snOrderid;
    }

    @Override
    public String toString() {
        return "GCPayOrderGreeting{" +
                "snOrderid='" + snOrderid + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
