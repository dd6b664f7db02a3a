/*
 * Holds a product ID, a score filter kept as a String and paging values for an evaluation list
 * query. The constructor sets all four, and setters replace them one at a time.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryEvaluateListGreeting extends GCBaseGreeting {

    /**
     * Parameter order puts productId and score before the two ints. pageNum and pageSize are
     * stored unchecked, so zero or negative values are kept as given.
     */
    public GCQueryEvaluateListGreeting(String productId, String score, int pageNum, int pageSize) {
        this.productId = productId;
        this.score = score;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    private int pageNum;
    private int pageSize;

    private String productId;
    private String score;

    /**
     * Accessor names drop the field prefixes: getPage reads pageNum and getSize reads pageSize,
     * and the matching setters write the same fields.
     */
    public int getPage() {
        return pageNum;
    }

    public String getProductId() {
        return productId;
    }

    public String getScore() {
        return score;
    }

    public int getSize() {
        return pageSize;
    }

    public void setPage(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "QueryEvaluateListGreeting{" +
                ", productId='" + productId + '\'' +
                ", score='" + score + '\'' +
                ", pageNum='" + pageNum + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
