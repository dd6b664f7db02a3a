/*
 * Holds one activity entry from the visible-price reply: display fields, the product ids taking
 * part, a jump link and the floor it belongs to. Every field is a String. The two is-methods read
 * type to pick how the link is opened, so callers branch on them instead of parsing type
 * themselves.
 */
package com.mivaro.goldcloud.bean;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 米粒可见价返回的活动信息
 */

public class GCActivityInfoBean extends GCBaseBean {
    private String name;              //活动名称
    /**
     * isStartH5 tests this for "1" and isStartCouponH5 tests it for "2". Any other value,
     * including null, makes both return false.
     */
    private String type;              //活动类型 (0: 站内跳转；1：外站跳转)
    private String imageUrl;          //活动图片url
    /**
     * Kept as one raw String; splitting it on the separator is left to the caller.
     */
    private String productIds;        //参加活动的商品ID，多个商品修改时间按“，”分开
    private String activityUrl;       //活动跳转链接
    /**
     * Held as the server sent it; no getter here shifts it to the one-based range.
     */
    private String activitySort;      //商品排序，从1开始，1~9，服务端返回的是从0开始的
    private String modelId;           //楼层id
    private String modelPicUrl;       //模板图片url
    private String activityId;        //活动id

    public String getActivityId() {
        return activityId;
    }

    public String getActivitySort() {
        return activitySort;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelPicUrl() {
        return modelPicUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductIds() {
        return productIds;
    }

    public String getType() {
        return type;
    }

    /**
     * 是否是跳转券页面
     */
    public boolean isStartCouponH5(){
        // TextUtils.equals is null-safe, so an unset type gives false rather than an exception.
        return TextUtils.equals(type,"2");
    }

    /**
     * 是否是跳转一般的页面
     */
    public boolean isStartH5(){
        return TextUtils.equals(type,"1");
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivitySort(String activitySort) {
        this.activitySort = activitySort;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelPicUrl(String modelPicUrl) {
        this.modelPicUrl = modelPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order and prints null for any that are unset.
        return "GCActivityInfoBean{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", productIds='" + productIds + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", activitySort='" + activitySort + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelPicUrl='" + modelPicUrl + '\'' +
                ", activityId='" + activityId + '\'' +
                '}';
    }
}
