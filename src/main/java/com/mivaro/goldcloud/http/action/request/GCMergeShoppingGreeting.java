package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.BaseGreeting;

import java.util.List;

public class GCMergeShoppingGreeting extends BaseGreeting {

    private List<GCAddShoppingCartGreeting> subProduct;

    public GCMergeShoppingGreeting(List<GCAddShoppingCartGreeting> list) {
        this.subProduct = list;
    }

    public List<GCAddShoppingCartGreeting> getList() {
        return subProduct;
    }

    public void setList(List<GCAddShoppingCartGreeting> subProduct) {
        this.subProduct = subProduct;
    }

}
