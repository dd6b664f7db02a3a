package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * Describes a consignee address lookup, built one of two ways: by user id with a defaultAddress
 * flag, or as a paged search by keyword. Only userId and defaultAddress have accessors or appear
 * in toString.
 */
public class GCQueryConsigneeDetailGreeting extends GCBaseGreeting {
    private String userId;
    private int defaultAddress;
    // 分页查询：关键字、页码、每页条数（为 null 时不传）
    private String keyword;
    /**
     * Integer rather than int, so these stay null when the first constructor is used.
     */
    private Integer pageNum;
    private Integer pageSize;

    /**
     * Leaves keyword, pageNum and pageSize null.
     */
    public GCQueryConsigneeDetailGreeting(String userId, int defaultAddress) {
        this.userId = userId;
        this.defaultAddress = defaultAddress;
    }

    /**
     * Leaves userId null; the ints are boxed, so a call with page 1 and size 10 stores Integer 1
     * and Integer 10.
     */
    public GCQueryConsigneeDetailGreeting(String keyword, int pageNum, int pageSize, int defaultAddress) {
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.defaultAddress = defaultAddress;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "QueryConsigneeDetailGreeting{" +
                "userId='" + userId + '\'' +
                ", defaultAddress='" + defaultAddress + '\'' +
                '}';
    }
}
