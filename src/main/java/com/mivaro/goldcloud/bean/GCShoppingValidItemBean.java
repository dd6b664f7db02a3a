/*
 * One isv's group of valid cart entries: isvId and isvName label a productList of
 * GCShoppingItemBean, and GCShoppingListBean holds a list of these groups. The list reference is
 * stored and returned as is and may be null.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCShoppingValidItemBean extends GCBaseBean {
    private String isvName;
    private String isvId;
    private List<GCShoppingItemBean> productList;


    public String getIsvId() {
        return isvId;
    }


    public String getIsvName() {
        return isvName;
    }

    public List<GCShoppingItemBean> getProductList() {
        return productList;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public void setProductList(List<GCShoppingItemBean> productList) {
        this.productList = productList;
    }
}
