/*
 * One named group on the product detail page: the product it belongs to, the group label and its
 * list of parameter rows.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 米粒可见价商品详情分组
 */

public class GCProductDetailPropertyBean extends GCBaseBean{
    /**
     * A String here, while GCQueryProductDetailBean keeps productId as an int, so matching the two
     * needs a conversion.
     */
    private String productId;              //商品id
    private String properdesc;                   //分组名称
    private List<GCProductDetailPropertyParamBean> propertyParams;      //分组中的商品属性

    public String getProductId() {
        return productId;
    }

    public String getProperdesc() {
        return properdesc;
    }

    public List<GCProductDetailPropertyParamBean> getPropertyParams() {
        return propertyParams;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProperdesc(String properdesc) {
        this.properdesc = properdesc;
    }

    public void setPropertyParams(List<GCProductDetailPropertyParamBean> propertyParams) {
        this.propertyParams = propertyParams;
    }
}
