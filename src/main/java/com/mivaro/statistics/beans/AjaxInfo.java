/*
 * Holds one line reported by a page script and returns it unchanged from toString.
 */
package com.mivaro.statistics.beans;

/**
 * 页面 ajax 请求耗时：页面脚本上报的一条记录，原样上报
 */
public final class AjaxInfo {
    private final String data;

    public AjaxInfo(String data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        return data;
    }
}
