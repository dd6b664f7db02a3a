/*
 * Request body carrying the client's privacy version and a platform code; toString prints both
 * fields.
 */
package com.mivaro.goldcloud.module.privacy.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCQueryPrivacyVersionGreeting extends GCBaseGreeting{
    // 隐私版本
    private int privacyVersion;
    // 平台  1--安卓
    private int platformSource;

    public GCQueryPrivacyVersionGreeting(int privacyVersion) {
        this.privacyVersion = privacyVersion;
        // Fixed for every instance; the constructor offers no way to choose another platform.
        this.platformSource = 1;
    }

    @Override
    public String toString() {
        return "GCQueryPrivacyVersionGreeting{" +
                "privacyVersion=" + privacyVersion +
                ", platformSource=" + platformSource +
                '}';
    }
}
