/*
 * Row model for the com.chad.library multi-item adapter: the int type passed to the constructor is
 * what the adapter reads to pick a row layout, and invalid is carried alongside unchanged.
 */
package com.mivaro.goldcloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCShoppingCenterBean extends GCBaseBean implements MultiItemEntity {
    private int type;
    private int invalid;

    public GCShoppingCenterBean(int type, int invalid) {
        this.type = type;
        this.invalid = invalid;
    }

    public int getInvalid() {
        return invalid;
    }

    /**
     * Returns the same field as getType, so setType also changes the layout chosen for this row.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
