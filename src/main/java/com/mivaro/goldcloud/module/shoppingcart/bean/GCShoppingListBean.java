/*
 * Holds one cart response split in two: invalid items as a flat list, and valid items grouped per
 * shop as GCShoppingValidItemBean entries, each holding its own product list.
 */
package com.mivaro.goldcloud.module.shoppingcart.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 描述：购物车产品列表,同一体系下的所有购物车数据信息对象类
 */

public class GCShoppingListBean extends GCBaseBean {

    private List<GCShoppingItemBean> invalid;//失效商品List<ShoppingItemBean>

    private List<GCShoppingValidItemBean> valid;//有效商品Map<String,List<ShoppingItemBean>>List<ShoppingValidItemBean>

    public List<GCShoppingItemBean> getInvalid() {
        return invalid;
    }

    public List<GCShoppingValidItemBean> getValid() {
        return valid;
    }

    /**
     * Returns true when either list has at least one element; a null list counts as empty, so a
     * bean whose two lists are both null is empty.
     */
    public boolean isNotEmpty(){
        return (valid != null && valid.size()>0) || (invalid != null && invalid.size()>0);
    }

    public void setInvalid(List<GCShoppingItemBean> invalid) {
        this.invalid = invalid;
    }

    public void setValid(List<GCShoppingValidItemBean> valid) {
        this.valid = valid;
    }
}
