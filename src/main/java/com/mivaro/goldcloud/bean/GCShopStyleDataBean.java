/*
 * Holds a cloud shop's style settings: a version, a platform source and a list of style items,
 * each tagged with an int type. Three lookup methods scan that list for a fixed code and return
 * the first match. The codes are 11 for the bottom bar, 1 for the header and 5 for search.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCShopStyleDataBean extends GCBaseBean {

    /**
     * 云店默认样式版本号
     */
    private int version;

    /**
     * 云店平台来源
     */
    private int platformSource;

    /**
     * 云店样式数据列表
     */
    private List<GCShopStyleDataItemBean> shopStyleData;

    
    /**
     * 获取云店底部栏样式
     */
    public GCShopStyleDataItemBean getBottomStyleData() {
        // A null list returns null instead of throwing, and an empty list also ends with null.
        if (shopStyleData != null) {
            for (GCShopStyleDataItemBean _item : shopStyleData) {
                // Linear scan in list order. If several items have type 11, only the first is
                // returned.
                if (_item.getType() == 11) {
                    return _item;
                }
            }
        }
        return null;
    }

    /**
     * 获取云店首页头部样式
     */
    public GCShopStyleDataItemBean getHeaderStyleData() {
        if (shopStyleData != null) {
            for (GCShopStyleDataItemBean _item : shopStyleData) {
                // Same scan as getBottomStyleData, matching code 1.
                if (_item.getType() == 1) {
                    return _item;
                }
            }
        }
        return null;
    }

    public int getPlatformSource() {
        return platformSource;
    }

    public List<GCShopStyleDataItemBean> getShopStyleData() {
        return shopStyleData;
    }

    
    /**
     * 获取云店搜索导购样式
     */
    public GCShopStyleDataItemBean getShoppingStyleData() {
        if (shopStyleData != null) {
            for (GCShopStyleDataItemBean _item : shopStyleData) {
                // Same scan, matching code 5. No match yields null, so callers must check before
                // use.
                if (_item.getType() == 5) {
                    return _item;
                }
            }
        }
        return null;
    }

    public int getVersion() {
        return version;
    }

    public void setPlatformSource(int platformSource) {
        this.platformSource = platformSource;
    }

    public void setShopStyleData(List<GCShopStyleDataItemBean> shopStyleData) {
        this.shopStyleData = shopStyleData;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
