/*
 * Holds one invoice line item as a plain data carrier. Each field is private and is reached only
 * through a matching getter and setter, and the class itself declares no logic, validation or
 * derived values. Every field is a String except quantiy, which is an int, so amounts, timestamps
 * and status codes arrive and leave as text that callers must parse or compare as strings. Fields
 * start null (quantiy starts 0) and keep whatever a setter last stored, and no call order is
 * required.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 发票内容
 */
public class GCInvoiceItemBean extends GCBaseBean
{
    // B2C行项目号
    private String b2cItemNo;
    // 商品代码
    private String commdtyCode;
    // 商品名称
    private String commdtyName;
    // 创建时间
    private String createTime;
    // 客户号
    private String custNo;
    // 配送时间
    private String deliveryTime;
    // 厂送标识 0否1是
    private String factorySend;
    // 运费
    private String freight;
    // 金管家行项目号
    private String gcItemNo;
    // 金管家订单号
    private String gcOrderNo;
    // 挂起状态(0：正常非挂起单;1：自金管家挂起;2：自OMS挂起)
    private String hangUpState;
    // 单项发票金额
    private String invoiceAmount;
    // 是否开取发票 0 需要开取/可开取 1 已开取 -1 不开取
    private String invoiceStatus;
    // 发票类型 1004 普通发票； 1005 增值税专用发票； 1006 所有发票
    private String invoiceType;
    // 商品品类
    private String itemProductType;
    // OMS单号
    private String omsItemNo;
    // 订单行项目编号
    private String orderItemNo;
    // 订单号
    private String orderNo;
    // POS机号
    private String posNo;
    // 商品数量
    private int quantiy;
    // 真正售卖店面
    private String realSaleOrg;
    // 销售店面
    private String saleOrg;
    // 自提金额
    private String selfRisedAmt;
    // OMS送单时间
    private String sendOmsTime;
    // 状态
    private String status;
    // 店面代码
    private String storeCode;
    // 供应商代码
    private String supplierCode;
    // 总价
    private String totalPrice;
    // 单价
    private String unitPrice;
    // 更新时间
    private String updateTime;
    // 配送母项行项目号
    private String warrantyParentCode;

    /**
     * Several line numbers are kept per item: b2cItemNo, gcItemNo, omsItemNo and orderItemNo. None
     * is derived from another, so each must be set on its own, and any one may be null while the
     * others are filled.
     */
    public String getB2cItemNo()
    {
        return b2cItemNo;
    }

    public String getCommdtyCode()
    {
        return commdtyCode;
    }

    public String getCommdtyName()
    {
        return commdtyName;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getCustNo()
    {
        return custNo;
    }

    public String getDeliveryTime()
    {
        return deliveryTime;
    }

    /**
     * The flag comes back as text, so test it with "1".equals(getFactorySend()). The reversed
     * form, getFactorySend().equals("1"), throws when the field was never set.
     */
    public String getFactorySend()
    {
        return factorySend;
    }

    /**
     * Freight and the other amounts (invoiceAmount, selfRisedAmt, totalPrice, unitPrice) are text.
     * A caller doing arithmetic must parse them, for example new BigDecimal("12.50"), and must
     * handle null or non-numeric values itself.
     */
    public String getFreight()
    {
        return freight;
    }

    public String getGcItemNo()
    {
        return gcItemNo;
    }

    public String getGcOrderNo()
    {
        return gcOrderNo;
    }

    public String getHangUpState()
    {
        return hangUpState;
    }

    public String getInvoiceAmount()
    {
        return invoiceAmount;
    }

    /**
     * Status codes are strings, including "-1". Compare them with equals:
     * "0".equals(getInvoiceStatus()) selects items still open for issuing, and an unset null field
     * simply fails that test.
     */
    public String getInvoiceStatus()
    {
        return invoiceStatus;
    }

    /**
     * The type is a code string, so an equality filter on "1004" will not match items that carry
     * "1006".
     */
    public String getInvoiceType()
    {
        return invoiceType;
    }

    public String getItemProductType()
    {
        return itemProductType;
    }

    public String getOmsItemNo()
    {
        return omsItemNo;
    }

    public String getOrderItemNo()
    {
        return orderItemNo;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getPosNo()
    {
        return posNo;
    }

    /**
     * This is the only primitive field here. An item whose quantity was never set reads 0, not
     * null, so a zero cannot tell an absent value from a real zero count.
     */
    public int getQuantiy()
    {
        return quantiy;
    }

    public String getRealSaleOrg()
    {
        return realSaleOrg;
    }

    public String getSaleOrg()
    {
        return saleOrg;
    }

    public String getSelfRisedAmt()
    {
        return selfRisedAmt;
    }

    public String getSendOmsTime()
    {
        return sendOmsTime;
    }

    public String getStatus()
    {
        return status;
    }

    public String getStoreCode()
    {
        return storeCode;
    }

    public String getSupplierCode()
    {
        return supplierCode;
    }

    /**
     * Total and unit price are stored independently, and the bean never computes unitPrice ×
     * quantiy. With unitPrice "10.00" and quantiy 3, the total reads "30.00" only if a caller set
     * it that way.
     */
    public String getTotalPrice()
    {
        return totalPrice;
    }

    public String getUnitPrice()
    {
        return unitPrice;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public String getWarrantyParentCode()
    {
        return warrantyParentCode;
    }

    /**
     * Setters store the argument directly with no checks. Null, empty or malformed text is
     * accepted and returned unchanged by the getter.
     */
    public void setB2cItemNo(String b2cItemNo)
    {
        this.b2cItemNo = b2cItemNo;
    }

    public void setCommdtyCode(String commdtyCode)
    {
        this.commdtyCode = commdtyCode;
    }

    public void setCommdtyName(String commdtyName)
    {
        this.commdtyName = commdtyName;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setCustNo(String custNo)
    {
        this.custNo = custNo;
    }

    public void setDeliveryTime(String deliveryTime)
    {
        this.deliveryTime = deliveryTime;
    }

    public void setFactorySend(String factorySend)
    {
        this.factorySend = factorySend;
    }

    public void setFreight(String freight)
    {
        this.freight = freight;
    }

    public void setGcItemNo(String gcItemNo)
    {
        this.gcItemNo = gcItemNo;
    }

    public void setGcOrderNo(String gcOrderNo)
    {
        this.gcOrderNo = gcOrderNo;
    }

    public void setHangUpState(String hangUpState)
    {
        this.hangUpState = hangUpState;
    }

    public void setInvoiceAmount(String invoiceAmount)
    {
        this.invoiceAmount = invoiceAmount;
    }

    public void setInvoiceStatus(String invoiceStatus)
    {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceType(String invoiceType)
    {
        this.invoiceType = invoiceType;
    }

    public void setItemProductType(String itemProductType)
    {
        this.itemProductType = itemProductType;
    }

    public void setOmsItemNo(String omsItemNo)
    {
        this.omsItemNo = omsItemNo;
    }

    public void setOrderItemNo(String orderItemNo)
    {
        this.orderItemNo = orderItemNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setPosNo(String posNo)
    {
        this.posNo = posNo;
    }

    /**
     * Any int is accepted, including 0 and negative counts, because nothing here restricts the
     * range.
     */
    public void setQuantiy(int quantiy)
    {
        this.quantiy = quantiy;
    }

    public void setRealSaleOrg(String realSaleOrg)
    {
        this.realSaleOrg = realSaleOrg;
    }

    public void setSaleOrg(String saleOrg)
    {
        this.saleOrg = saleOrg;
    }

    public void setSelfRisedAmt(String selfRisedAmt)
    {
        this.selfRisedAmt = selfRisedAmt;
    }

    public void setSendOmsTime(String sendOmsTime)
    {
        this.sendOmsTime = sendOmsTime;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStoreCode(String storeCode)
    {
        this.storeCode = storeCode;
    }

    public void setSupplierCode(String supplierCode)
    {
        this.supplierCode = supplierCode;
    }

    public void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice)
    {
        this.unitPrice = unitPrice;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Stores the parent item's line number as text. Finding the matching item among the others in
     * the same list is left to the caller.
     */
    public void setWarrantyParentCode(String warrantyParentCode)
    {
        this.warrantyParentCode = warrantyParentCode;
    }
}
