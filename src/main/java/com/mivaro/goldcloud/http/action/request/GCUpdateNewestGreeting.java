/*
 * Request parameters for updating area data, holding the version number of the local area data
 * that the caller passes in; toString prints it unquoted as an int.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 更新地区数据的请求参数
 */
public class GCUpdateNewestGreeting extends GCBaseGreeting {

    private int version;//本地地区数据版本号

    public GCUpdateNewestGreeting(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "GCUpdateNewestGreeting{" +
                "version=" + version +
                '}';
    }
}
