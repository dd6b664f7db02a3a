/*
 * Plain bean on top of GCBaseBean holding a privacy version number and a protocol text string,
 * with getters and setters.
 */
package com.mivaro.goldcloud.module.privacy.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCPrivacyVersionBean extends GCBaseBean {
    private int privacyVersion;
    private String protocolPrivacy;

    public int getPrivacyVersion() {
        return privacyVersion;
    }

    public String getProtocolPrivacy() {
        return protocolPrivacy;
    }

    public void setPrivacyVersion(int privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setProtocolPrivacy(String protocolPrivacy) {
        this.protocolPrivacy = protocolPrivacy;
    }

    @Override
    public String toString() {
        // A null field prints as null; the protocol text is wrapped in single quotes, so an empty
        // value shows as '' and an absent one as 'null'.
        return "GCPrivacyVersionBean{" +
                "privacyVersion=" + privacyVersion +
                ", protocolPrivacy='" + protocolPrivacy + '\'' +
                '}';
    }
}
