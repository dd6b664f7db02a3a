/*
 * Wraps one line reported by a page script; toString returns it unchanged, including null.
 */
package com.mivaro.statistics.beans;

/**
 * 页面 ajax 请求错误：页面脚本上报的一条记录，原样上报
 */
public final class AjaxErrorEntry {
    private final String data;

    public AjaxErrorEntry(String data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        return data;
    }
}
