/*
 * Holds a key/value pair that is reported as "key|encodedValue".
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtil;

public final class AjaxData {
    private String key;
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(this.key);
        strBuffer.append("|");
        // Only the value passes through base64Encode; the key is appended as it is.
        strBuffer.append(StatisticsUtil.base64Encode(this.value));
        return strBuffer.toString();
    }
}
