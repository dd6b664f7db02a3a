package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * Carries one int naming the banner source to query; the constructor sets it.
 */
public class GCQueryBannerGreeting extends GCBaseGreeting {
    private int bannerSource;

    public GCQueryBannerGreeting(int bannerSource) {
        this.bannerSource = bannerSource;
    }

    public int getBannerSource() {
        return bannerSource;
    }

    public void setBannerSource(int bannerSource) {
        this.bannerSource = bannerSource;
    }

    @Override
    public String toString() {
        // Wraps the int in quotes, as in bannerSource='3'.
        return "QueryBannerGreeting{" +
                "bannerSource='" + bannerSource + '\'' +
                '}';
    }
}
