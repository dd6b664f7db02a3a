/*
 * Bundles the H5 performance data of one page: a page-timing record, resource timings and Ajax
 * records. getCount reports how many records it holds. toString joins them into one string in
 * which each record is tagged "name#!#" and the records are separated by "$^$".
 */
package com.mivaro.statistics.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装APM H5 性能数据
 */
public final class WebViewData {
    private PageTiming pageTiming;
    private List<ResTiming> resTimings;
    private List<AjaxInfo> ajaxList;

    //当前封装的数据条数
    public final int getCount() {
        int count = 0;
        // The page timing counts as one record, and each list adds its size; for example a page
        // timing, 3 resources and 2 Ajax calls give 6.
        if (pageTiming != null) {
            count += 1;
        }
        if (resTimings != null) {
            count += resTimings.size();
        }
        if (ajaxList != null) {
            count += ajaxList.size();
        }
        return count;
    }

    public final void setPageTiming(PageTiming pageTiming) {
        this.pageTiming = pageTiming;
    }

    public final void addResTimings(List<ResTiming> resTimings) {
        // The list is created on first use, and later calls append to it instead of replacing it.
        if (this.resTimings == null) {
            this.resTimings = new ArrayList<>();
        }
        this.resTimings.addAll(resTimings);
    }

    public final void setAjaxList(List<AjaxInfo> ajaxList) {
        // This stores the caller's list itself and replaces any earlier one.
        this.ajaxList = ajaxList;
    }

    @Override
    public final String toString() {
        // pageTiming must be set before this runs, because its toString is called without a null
        // check; the resource and Ajax sections are skipped when empty.
        StringBuffer htmlStrBuffer = new StringBuffer(100);

        //宿主页面pagetiming数据
        htmlStrBuffer.append("wv_pageTiming_data#!#").append(pageTiming.toString());

        //资源resTiming数据
        if (this.resTimings != null && !this.resTimings.isEmpty()) {
            for (int index = 0; index < this.resTimings.size(); index++) {
                htmlStrBuffer.append("$^$wv_resTiming_data#!#").append(this.resTimings.get(index).toString());
            }
        }

        //Ajax请求数据
        if (this.ajaxList != null && !this.ajaxList.isEmpty()) {
            for (int index = 0; index < this.ajaxList.size(); index++) {
                htmlStrBuffer.append("$^$wv_ajax_data#!#").append(this.ajaxList.get(index).toString());
            }
        }

        return htmlStrBuffer.toString();
    }
}
