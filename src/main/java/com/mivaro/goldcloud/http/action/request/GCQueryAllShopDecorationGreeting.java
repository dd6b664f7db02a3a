/*
 * Parameter of the query for all shop information: one int platform source.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 获取所有的店铺信息
 */

public class GCQueryAllShopDecorationGreeting extends GCBaseGreeting {

    /**
     * The field is public and also has a getter and setter, so it can be changed either way.
     */
    public int platformSource;//应用来源

    public GCQueryAllShopDecorationGreeting(int platformSource) {
        this.platformSource = platformSource;
    }

    public int getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(int platformSource) {
        this.platformSource = platformSource;
    }
}
