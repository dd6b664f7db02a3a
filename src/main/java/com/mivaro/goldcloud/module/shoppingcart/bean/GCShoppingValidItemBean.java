package com.mivaro.goldcloud.module.shoppingcart.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 描述：Bean: 购物车有效商品的条目数据 校正
 */
public class GCShoppingValidItemBean extends GCBaseBean{
    private String isvId;
    private String isvName;
    private List<GCShoppingItemBean> productList;

    /**
     * @return the isvId
     */
    public String getIsvId() {
        return isvId;
    }
    /**
     * @param isvId the isvId to set
     */
    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }
    /**
     * @return the isvName
     */
    public String getIsvName() {
        return isvName;
    }
    /**
     * @param isvName the isvName to set
     */
    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }
    /**
     * @return the productList
     */
    public List<GCShoppingItemBean> getProductList() {
        return productList;
    }
    /**
     * @param productList the productList to set
     */
    public void setProductList(List<GCShoppingItemBean> productList) {
        this.productList = productList;
    }

}
