/*
 * Holds a page number and page size for a notification list query; both are set in the constructor
 * and changed only through setters, with no range check.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 通知list查询请求grettting
 */
public class GCQueryNotifyListGreeting extends GCBaseGreeting {

    private int pageNum;
    private int pageSize;

    public GCQueryNotifyListGreeting(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * getPageNo and setPageNo read and write the pageNum field, so the accessor name differs from
     * the field name.
     */
    public int getPageNo() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "GCQueryNotifyListGreeting{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
