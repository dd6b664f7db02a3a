/*
 * Holds one shop style item: its int type code, which GCShopStyleDataBean's lookups compare
 * against, a display name, and its detail settings in data.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCShopStyleDataItemBean extends GCBaseBean {

    /**
     * Null until set, so callers of getData should check it before reading the style fields.
     */
    private GCShopStyleDataItemDetailBean data;
    private int                                type;
    private String                             typeName;

    public GCShopStyleDataItemDetailBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setData(GCShopStyleDataItemDetailBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
