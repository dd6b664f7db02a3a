/*
 * Parameters of the gold coin detail query: an operation type and a deal time category as strings,
 * plus paging by page number and page size.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 金币明细查询接口
 */

public class GCQueryIntegralDetailGreeting extends GCBaseGreeting {

    private String operateType;//操作类型
    private String dealTimeType;//交易时间分类查询
    /**
     * Used with pageSize to choose a window of entries. For example, pageNum 2 with pageSize 20
     * asks for page 2 of a listing split into pages of 20 entries.
     */
    private int pageNum;//页数
    private int pageSize;//每页显示条数

    /**
     * Argument order is operateType, dealTimeType, pageNum, pageSize. The two strings can be
     * swapped without a compile error, and so can the two ints.
     */
    public GCQueryIntegralDetailGreeting(String operateType, String dealTimeType, int pageNum, int pageSize) {
        this.operateType = operateType;
        this.dealTimeType = dealTimeType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public String getDealTimeType() {
        return dealTimeType;
    }

    public String getOperateType() {
        return operateType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDealTimeType(String dealTimeType) {
        this.dealTimeType = dealTimeType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Builds a one-line text of all four parameters.
     */
    @Override
    public String toString() {
        return "GCQueryIntegralDetailGreeting{" +
                ", operateType='" + operateType + '\'' +
                ", dealTimeType=" + dealTimeType +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
