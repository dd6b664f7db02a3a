/*
 * Holds the list of order replies from an add-order call. getOrders returns the same list
 * reference that setOrders stored, or null if none was set.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.response.GCAddOrderReply;

import java.util.List;

public class GCAddOrderBean extends GCBaseBean {
    private List<GCAddOrderReply> orders;

    public List<GCAddOrderReply> getOrders() {
        return orders;
    }

    public void setOrders(List<GCAddOrderReply> orders) {
        this.orders = orders;
    }
}
