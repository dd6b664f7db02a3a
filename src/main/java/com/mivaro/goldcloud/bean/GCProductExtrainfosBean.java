/*
 * Holds after-sale options for one SKU, all stored as strings. isFactorySend() and isReturnGoods()
 * turn their two-digit codes into booleans by comparing them with "01". The other fields are
 * passed through unchanged.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * Only accessors, the two boolean helpers and toString.
 */
public class GCProductExtrainfosBean extends GCBaseBean {

    /**
     * returnGoods : 00/01
     * skuId : 行ID
     * increaseTicket : 10
     * isFactorySend : 00/01
     * noReasonLimit : 0
     * noReasonTip : 0
     */

    private String returnGoods;
    private String skuId;
    private String increaseTicket;
    /**
     * The field shares its name with the boolean isFactorySend(); getIsFactorySend() returns the
     * raw text instead.
     */
    private String isFactorySend;
    private String noReasonLimit;
    private String noReasonTip;

    public String getIncreaseTicket() {
        return increaseTicket;
    }

    public String getIsFactorySend() {
        return isFactorySend;
    }

    public String getNoReasonLimit() {
        return noReasonLimit;
    }

    public String getNoReasonTip() {
        return noReasonTip;
    }

    public String getReturnGoods() {
        return returnGoods;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isFactorySend() {
        // True only for "01", ignoring case; "00", null or any other text gives false.
        return StringUtils.equalsIgnoreCase(this.isFactorySend, "01");
    }

    public boolean isReturnGoods() {
        // Same rule as isFactorySend(): only "01" gives true.
        return StringUtils.equalsIgnoreCase(this.returnGoods, "01");
    }

    public void setIncreaseTicket(String increaseTicket) {
        this.increaseTicket = increaseTicket;
    }

    public void setIsFactorySend(String isFactorySend) {
        this.isFactorySend = isFactorySend;
    }

    public void setNoReasonLimit(String noReasonLimit) {
        this.noReasonLimit = noReasonLimit;
    }

    public void setNoReasonTip(String noReasonTip) {
        this.noReasonTip = noReasonTip;
    }

    public void setReturnGoods(String returnGoods) {
        this.returnGoods = returnGoods;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        // isFactorySend is left out of this text, while returnGoods is included.
        return "GCProductExtrainfosBean{" +
                "returnGoods='" + returnGoods + '\'' +
                ", skuId='" + skuId + '\'' +
                ", increaseTicket='" + increaseTicket + '\'' +
                ", noReasonLimit='" + noReasonLimit + '\'' +
                ", noReasonTip='" + noReasonTip + '\'' +
                '}';
    }
}
