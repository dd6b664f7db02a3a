/*
 * Holds one banner: its bannerId, the image address in bannerUrl and the jumpUrl target. All three
 * are plain strings stored and returned unchanged by the setters and getters.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * banner
 *
 */
public class GCBannerBean extends GCBaseBean {
    private String bannerId;
    private String bannerUrl;
    private String jumpUrl;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Builds a debug string from all three fields, in which a field that was never set prints as
     * the text null.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                ", bannerId='" + bannerId + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    // 广告图类型（跳转方式）
    private String bannerType;
    private String categoryId;
    private String productId;

    public String getBannerType() {
        return bannerType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductId() {
        return productId;
    }
}
