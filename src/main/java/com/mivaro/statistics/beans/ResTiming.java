/*
 * Keeps one resource-timing record exactly as the page script sent it; toString() returns that
 * text.
 */
package com.mivaro.statistics.beans;

/**
 * 页面资源加载耗时：页面脚本上报的一条记录，原样上报
 */
public final class ResTiming {
    private final String data;

    public ResTiming(String data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        return data;
    }
}
