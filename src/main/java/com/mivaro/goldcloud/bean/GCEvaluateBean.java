/*
 * Holds one product review: who wrote it (userId, userNikeName, userHeadPortrait), what it
 * concerns (orderId, productId), and its content, score, image address in commentUrl and
 * createTime. Every field, including the score and the time, is a String, so callers must parse
 * them before doing arithmetic or ordering by date. No equals or hashCode is declared here.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCEvaluateBean extends GCBaseBean {

    private String userNikeName;
    private String userId;
    private String orderId;
    private String productId;
    /**
     * The score is text, so a value such as "4" must be parsed before being averaged or compared
     * with other scores.
     */
    private String commentScore;
    private String commentContent;
    /**
     * Stored exactly as given, with no format check in this class.
     */
    private String createTime;
    private String commentUrl;
    private String userHeadPortrait;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNikeName() {
        return userNikeName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNikeName(String userNikeName) {
        this.userNikeName = userNikeName;
    }

    /**
     * Prints every field, so the full review text and user details appear in the output.
     * commentUrl is printed without surrounding quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "EvaluateBean{" +
                ", userId='" + userId + '\'' +
                ", userNikeName='" + userNikeName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", commentScore='" + commentScore + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentUrl=" + commentUrl +
                ", createTime='" + createTime + '\'' +
                ", userHeadPortrait='" + userHeadPortrait + '\'' +
                '}';
    }
}
