/*
 * Holds one push notification about an order: message identifiers, type, read flags, order and
 * product details, timestamps and paging values. The fields are declared after the accessors,
 * which Java allows, and each has a plain getter and setter with no logic. Numeric fields are
 * primitives that read 0 until set, while String fields read null.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 通知bean
 */
public class GCNotifyBean extends GCBaseBean
{
    /**
     * benable and readStatus both record whether the notice was read, one as a String and one as
     * an int. The bean does not keep them in step, so updating one leaves the other as it was.
     */
    public String getBenable()
    {
        return benable;
    }

    public String getChangeStatus()
    {
        return changeStatus;
    }

    public String getCorporatePayment()
    {
        return corporatePayment;
    }

    /**
     * Times are primitive longs, so an unset time reads 0 rather than null.
     */
    public long getCreateTime()
    {
        return createTime;
    }

    /**
     * messageId is an int and snMessageId is a separate String, and neither is derived from the
     * other.
     */
    public int getMessageId()
    {
        return messageId;
    }

    /**
     * The message type is an int code, so compare it with ==. setMessageType accepts values
     * outside the listed 1 to 6 as well.
     */
    public int getMessageType()
    {
        return messageType;
    }

    public String getNickname()
    {
        return nickname;
    }

    /**
     * orderId is numeric while orderNum is text. They are stored independently, so they may
     * disagree or be unset separately.
     */
    public int getOrderId()
    {
        return orderId;
    }

    public String getOrderNum()
    {
        return orderNum;
    }

    /**
     * Paging values travel on each notification object. Both start at 0 and are not checked
     * against each other or against any list size.
     */
    public int getPageNum()
    {
        return pageNum;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getProductId()
    {
        return productId;
    }

    public String getProductImgsUrl()
    {
        return productImgsUrl;
    }

    public String getProductName()
    {
        return productName;
    }

    public int getReadStatus()
    {
        return readStatus;
    }

    public String getSnMessageId()
    {
        return snMessageId;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setBenable(String benable)
    {
        this.benable = benable;
    }

    public void setChangeStatus(String changeStatus)
    {
        this.changeStatus = changeStatus;
    }

    public void setCorporatePayment(String corporatePayment)
    {
        this.corporatePayment = corporatePayment;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setOrderId(int orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public void setProductImgsUrl(String productImgsUrl)
    {
        this.productImgsUrl = productImgsUrl;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /**
     * Any int is stored here, and nothing limits it to the read values 0 and 1.
     */
    public void setReadStatus(int readStatus)
    {
        this.readStatus = readStatus;
    }

    public void setSnMessageId(String snMessageId)
    {
        this.snMessageId = snMessageId;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    // 通知使用到的benable字段存储是否已读
    private String benable;
    // changeStatus预算改变标志，0：无变更 1、金额发生变化
    private String changeStatus;
    // corporatePayment通道对公或对私，1：对公 0：对私
    private String corporatePayment;
    // createTime创建时间
    private long createTime;
    // messageId推送消息Id
    private int messageId;
    // messageType消息类型 1、订单提交 2、支付成功回调 3、发货 4、订单到达预约送货点5、审批拒绝 6、审批提交
    private int messageType;
    // nickname昵称
    private String nickname;
    // orderId 订单id
    private int orderId;
    // orderNum订单号
    private String orderNum;
    // 当前页
    private int pageNum;
    // 每页大小
    private int pageSize;
    // 商品id
    private int productId;
    // productImgsUrl商品图片
    private String productImgsUrl;
    // productName商品名称
    private String productName;
    // readStatus 阅读标志 0:未读 1：已读
    private int readStatus;
    // snMessageId推送唯一id
    private String snMessageId;
    // updateTime 更新时间
    private long updateTime;
    // userId 用户id
    private String userId;

}
