/*
 * Wraps invoice items in one list property. The getter returns the stored list itself, not a copy,
 * and the list is null until setAllOrderItemList runs.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 发票列表
 */
public class GCInvoiceListBean extends GCBaseBean
{
    // 发票列表
    private List<GCInvoiceItemBean> allOrderItemList;

    public List<GCInvoiceItemBean> getAllOrderItemList()
    {
        return allOrderItemList;
    }

    public void setAllOrderItemList(List<GCInvoiceItemBean> allOrderItemList)
    {
        this.allOrderItemList = allOrderItemList;
    }
}
