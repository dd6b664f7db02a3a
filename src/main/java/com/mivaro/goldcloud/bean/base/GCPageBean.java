/*
 * Carries the paging data of a list response: page number, page size, total count, page count and
 * start offset. The accessors use different names from the fields, and toString prints the field
 * names.
 */
package com.mivaro.goldcloud.bean.base;

/**
 * 分页接口返回Page params
 *
 */
public class GCPageBean<T> extends GCBaseBean {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pageCount;
    private int start;
    /**
     * 本页数据（分页列表接口在 data 中返回 pageNum、pageSize、total、pageCount 和 pageData）
     */
    private T pageData;

    /**
     * Accessor names do not match the fields: count reads total, page reads pageNum, pageMax reads
     * pageCount and size reads pageSize.
     */
    public int getCount() {
        return total;
    }

    public int getPage() {
        return pageNum;
    }

    public int getPageMax() {
        return pageCount;
    }

    public int getSize() {
        return pageSize;
    }

    public int getStart() {
        return start;
    }

    public T getPageData() {
        return pageData;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageData(T pageData) {
        this.pageData = pageData;
    }

    public void setCount(int total) {
        this.total = total;
    }

    public void setPage(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageMax(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        // Output looks like PageInfo{pageNum=1, pageSize=10, total=0, pageCount=0, start=0}.
        StringBuilder builder = new StringBuilder();
        builder.append("PageInfo").append("{");
        builder.append("pageNum=").append(pageNum).append(", ");
        builder.append("pageSize=").append(pageSize).append(", ");
        builder.append("total=").append(total).append(", ");
        builder.append("pageCount=").append(pageCount).append(", ");
        builder.append("start=").append(start).append("}");
        return builder.toString();
    }
}
