/*
 * Request parameters for posting a product evaluation, built from a GCEvaluateBean. String ids and
 * the score are parsed to ints with defaults, so these keys are always sent. The comment URL is
 * never null.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.bean.GCEvaluateBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.utils.StringUtils;

public class GCAddEvaluateGreeting extends GCBaseGreeting {
    /**
     * As ints these can never be null, so object2Value always includes them unless set to
     * Integer.MIN_VALUE.
     */
    private int orderId;

    private int productId;

    private int commentScore;

    private String commentContent;

    private String commentUrl;

    public GCAddEvaluateGreeting(GCEvaluateBean bean) {
        // An unparseable or missing id becomes 0 and is still sent as 0.
        this.orderId = StringUtils.parseIntOr(bean.getOrderId(), 0);
        this.productId = StringUtils.parseIntOr(bean.getProductId(), 0);
        // If the score is missing or not numeric, it defaults to 5.
        this.commentScore = StringUtils.parseIntOr(bean.getCommentScore(), 5);
        // The content is not defaulted, so a null comment is omitted from the request.
        this.commentContent = bean.getCommentContent();
        // nullToEmpty keeps the key present even when the bean has no URL.
        this.commentUrl = StringUtils.nullToEmpty(bean.getCommentUrl());
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * No range check is made here; any int, including a sentinel, is stored.
     */
    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "AddEvaluateGreeting{" +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", commentScore='" + commentScore + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentUrl='" + commentUrl + '\'' +
                '}';
    }
}
