/*
 * Carries the extra notes shown beside a product: the no-reason return text, the factory delivery
 * text and the added-ticket flag, all as raw Strings with plain getters and setters.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCAttachInfoBean extends GCBaseBean {
    private String noReasonInfo;       //无理由信息(当isGiftCard为true,深圳东莞地区，海外地区 无此信息)
    private String factorySendInfo;    //厂商送货信息
    /**
     * The flag arrives as a String, so compare it with "1" rather than parsing it to a boolean.
     */
    private String increaseTicketInfo; //增票服务信息(0：否,  1：是)

    public String getFactorySendInfo() {
        return factorySendInfo;
    }

    public String getIncreaseTicketInfo() {
        return increaseTicketInfo;
    }

    public String getNoReasonInfo() {
        return noReasonInfo;
    }

    public void setFactorySendInfo(String factorySendInfo) {
        this.factorySendInfo = factorySendInfo;
    }

    public void setIncreaseTicketInfo(String increaseTicketInfo) {
        this.increaseTicketInfo = increaseTicketInfo;
    }

    public void setNoReasonInfo(String noReasonInfo) {
        this.noReasonInfo = noReasonInfo;
    }
}
