/*
 * Wraps a single string, isvIds, set by the constructor or the setter. The class never splits or
 * parses it, so its format is up to the caller.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCInvoiceSwitchGreeting extends GCBaseGreeting{
    private String isvIds;

    public GCInvoiceSwitchGreeting(String isvIds) {
        this.isvIds = isvIds;
    }

    public String getIsvIds() {
        return isvIds;
    }

    public void setIsvIds(String isvIds) {
        this.isvIds = isvIds;
    }
}
