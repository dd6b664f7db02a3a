/*
 * Cart data split into a valid list, grouped by isv through GCShoppingValidItemBean, and a flat
 * invalid list of GCShoppingItemBean.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCShoppingListBean extends GCBaseBean {
    private List<GCShoppingValidItemBean> valid; // 购物车有效列表信息
    private List<GCShoppingItemBean> invalid; // 购物车无效列表信息

    public List<GCShoppingItemBean> getInvalid() {
        return invalid;
    }

    public List<GCShoppingValidItemBean> getValid() {
        return valid;
    }

    /**
     * True when at least one list is non-null and has an element. Example: valid null and invalid
     * with one item gives true; both null or empty gives false.
     */
    public boolean isNotEmpty() {
        boolean validFlag = this.valid != null && this.valid.size() > 0 ? true : false;
        boolean invalidFlag = this.invalid != null && this.invalid.size() > 0 ? true : false;
        if (validFlag || invalidFlag) {
            return true;
        }
        return false;
    }

    public void setInvalid(List<GCShoppingItemBean> invalid) {
        this.invalid = invalid;
    }

    public void setValid(List<GCShoppingValidItemBean> valid) {
        this.valid = valid;
    }
}
