/*
 * Carries two strings, earliestServiceDate and skuId, through plain getters and setters with no
 * checks; the date is kept as raw text and never parsed, so its format is whatever the setter was
 * given.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCQueryDistributionBean extends GCBaseBean {

    private String earliestServiceDate;
    private String skuId;

    public String getEarliestServiceDate() {
        return earliestServiceDate;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setEarliestServiceDate(String earliestServiceDate) {
        this.earliestServiceDate = earliestServiceDate;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    
}
