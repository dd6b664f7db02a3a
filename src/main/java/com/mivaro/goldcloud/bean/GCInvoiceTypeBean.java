/*
 * Read-only invoice type record: an integer type code and its display name, exposed through
 * getters only.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 发票类型：类型码和名称
 */
public class GCInvoiceTypeBean extends GCBaseBean {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
