/*
 * Holds a version-check reply: the latest version name and code, a download link and whether the
 * update must be taken.
 */
package com.mivaro.goldcloud.bean;

import java.io.Serializable;

public class GCCheckVersionBean implements Serializable {
    private String versionName;   //  版本号
    /**
     * Stored as a String, so ordering it against the installed code needs a numeric parse first.
     * Compared as text, "10" sorts before "9".
     */
    private String versionCode;   //   版本code
    private String url;           //  下载链接
    private boolean forceUpdate;  //是否强制更新(true为强制更新)

    /**
     * Returns the same field as isForceUpdate; both names exist side by side.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
