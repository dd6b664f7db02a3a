/*
 * Holds the text content of a rule or regulation, read through its single getter.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 规则法规（条款内容）
 */
public class GCRuleStatuteBean extends GCBaseBean {

    private String content;

    public String getContent() {
        return content;
    }
}
