/*
 * Describes one shipped package of an order: its package id, shipping and receiving times, the
 * order items inside it and a list of tracking events. The two nested classes are non-static inner
 * classes, so each instance needs an enclosing GCLogisticsBean and is created as outer.new
 * GCLogisticsInfo(). All values are Strings or lists and are held as given, with no parsing or
 * sorting.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 订单详情正常状态具体物流详情
 */
public class GCLogisticsBean extends GCBaseBean
{
    // 物流单号
    private String packageId;
    // 发货时间
    private String shippingTime;
    // 收货时间
    private String receiveTime;
    // 订单项列表
    private List<GCLogisticsOrderInfo> orderItemIds;
    // 物流轨迹列表
    private List<GCLogisticsInfo> orderLogistics;

    /**
     * Each element is a GCLogisticsOrderInfo carrying a picture, an item id and a sku id, not a
     * bare id. The stored list is returned directly and is null until set.
     */
    public List<GCLogisticsOrderInfo> getOrderItemIds()
    {
        return orderItemIds;
    }

    /**
     * Tracking events come back in the order they were set, and nothing here sorts them by
     * operateTime. That time is text, so it would sort lexically if a caller sorted on it.
     */
    public List<GCLogisticsInfo> getOrderLogistics()
    {
        return orderLogistics;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public String getReceiveTime()
    {
        return receiveTime;
    }

    public String getShippingTime()
    {
        return shippingTime;
    }

    public void setOrderItemIds(List<GCLogisticsOrderInfo> orderItemIds)
    {
        this.orderItemIds = orderItemIds;
    }

    public void setOrderLogistics(List<GCLogisticsInfo> orderLogistics)
    {
        this.orderLogistics = orderLogistics;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public void setReceiveTime(String receiveTime)
    {
        this.receiveTime = receiveTime;
    }

    public void setShippingTime(String shippingTime)
    {
        this.shippingTime = shippingTime;
    }

    // 物流详情
    public class GCLogisticsInfo
    {
        // 状态
        private String operateState;
        // 操作时间
        private String operateTime;

        /**
         * State and time are raw strings for one tracking event, and no set of allowed states is
         * defined here.
         */
        public String getOperateState()
        {
            return operateState;
        }

        public String getOperateTime()
        {
            return operateTime;
        }

        public void setOperateState(String operateState)
        {
            this.operateState = operateState;
        }

        public void setOperateTime(String operateTime)
        {
            this.operateTime = operateTime;
        }

        @Override
        public String toString()
        {
            // The output starts with the prefix GCLogistics{, so log lines for tracking events
            // appear under that label.
            return "GCLogistics{" + "operateState='" + operateState + '\'' + ", operateTime='" + operateTime + '\''
                    + '}';
        }
    }

    // 订单项信息
    public class GCLogisticsOrderInfo
    {
        // 图片
        private String picUrl;
        // 子订单编号
        private String orderItemId;
        // 商品id
        private String skuId;

        public String getOrderItemId()
        {
            return orderItemId;
        }

        public String getPicUrl()
        {
            return picUrl;
        }

        public String getSkuId()
        {
            return skuId;
        }

        public void setOrderItemId(String orderItemId)
        {
            this.orderItemId = orderItemId;
        }

        public void setPicUrl(String picUrl)
        {
            this.picUrl = picUrl;
        }

        public void setSkuId(String skuId)
        {
            this.skuId = skuId;
        }

        @Override
        public String toString()
        {
            return "GCLogisticsOrderInfo{" + "picUrl='" + picUrl + '\'' + ", orderItemId='" + orderItemId + '\''
                    + ", skuId='" + skuId + '\'' + '}';
        }
    }
}
