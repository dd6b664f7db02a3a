/*
 * Holds one mini-program error report as string fields. All fields default to empty except the
 * creation time, which both constructors stamp from SdkUtil.getCurrentTime. Callers fill the
 * report through the full constructor or the setters, may trim oversized text with checkLength,
 * test the required fields with isEmpty, and serialise it with getJson or toString2. equals
 * matches either another report or a JSONObject of the same shape on eight identifying fields, so
 * a stored JSON record can be compared directly with a new report.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

import com.mivaro.statistics.tools.LogUtil;
import com.mivaro.statistics.tools.SdkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramErr {
    public static final String SYS_ERR = "0";// 系统异常
    public static final String BIZ_ERR = "1";// 业务错误

    /**
     * Source-only retention, so the annotation leaves nothing in the compiled class and does not
     * itself restrict which strings reach errorType.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ErrType {
    }

    /**
     * 小程序ID
     */
    private String sminipId = "";
    /**
     * app标识
     */
    private String app = "";
    /**
     * 小程序SDK版本号
     */
    private String sminipSdkVersion = "";
    /**
     * js sdk版本号
     */
    private String jsSdkVersion = "";
    /**
     * 报错页面url
     */
    private String pageUrl = "";
    /**
     * 错误类型： 0 系统 1业务
     */
    private String errorType = "";
    /**
     * 错误描述,超过4000长度截断
     */
    private String errorDetail = "";
    /**
     * 错误码
     */
    private String errorCode = "";

    /**
     * 异常接口
     */
    private String errorInterface = "";
    /**
     * 耗时
     */
    private String costTime = "";

    /**
     * 子类型
     */
    private String subType = "";
    /**
     * 额外参数，超过2000长度截断
     */
    private String sminipExclusive = "";

    /**
     * 日志生成时间
     */
    private String logTime;

    public MiniProgramErr() {
        logTime = SdkUtil.getCurrentTime();
    }

    /**
     * Values are stored as given, with no length check. A null argument replaces the empty-string
     * default, and truncation happens only when checkLength is called.
     */
    public MiniProgramErr(String sminipId, String app, String sminipSdkVersion, String jsSdkVersion, String pageUrl, @ErrType String errorType, String errDetail, String errorCode, String errorInterface, String costTime, String subType, String sminipExclusive) {
        this.sminipId = sminipId;
        this.app = app;
        this.sminipSdkVersion = sminipSdkVersion;
        this.jsSdkVersion = jsSdkVersion;
        this.pageUrl = pageUrl;
        this.errorType = errorType;
        this.errorDetail = errDetail;
        this.errorCode = errorCode;
        this.errorInterface = errorInterface;
        this.costTime = costTime;
        this.subType = subType;
        this.sminipExclusive = sminipExclusive;
        logTime = SdkUtil.getCurrentTime();
    }

    /**
     * 字段长度限制，将过长的字段截断
     */
    public void checkLength() {
        // Keeps the first 4000 characters and appends three dots, so a 4500-character detail
        // becomes 4003 characters long. Null or empty text is skipped.
        if (!TextUtils.isEmpty(errorDetail)) {
            if (errorDetail.length() > 4000) {
                errorDetail = errorDetail.substring(0, 4000) + "...";
                LogUtil.warn("MiniProgramError.errDetail>4000,截断操作");
            }
        }
        // Same rule at 2000 characters: a 2600-character value becomes 2003 characters.
        if (!TextUtils.isEmpty(sminipExclusive)) {
            if (sminipExclusive.length() > 2000) {
                sminipExclusive = sminipExclusive.substring(0, 2000) + "...";
                LogUtil.warn("MiniProgramError.sminipExclusive>2000,截断操作");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MiniProgramErr) {
            MiniProgramErr err = (MiniProgramErr) obj;
            // app, costTime, subType, sminipExclusive and logTime are not compared, so two reports
            // of the same error made at different times are equal. TextUtils.equals also treats
            // two nulls as equal.
            return TextUtils.equals(err.getSminipId(), sminipId) && TextUtils.equals(err.getSminipSdkVersion(), sminipSdkVersion)
                    && TextUtils.equals(err.getJsSdkVersion(), jsSdkVersion) && TextUtils.equals(err.getPageUrl(), pageUrl)
                    && TextUtils.equals(err.getErrorType(), errorType) && TextUtils.equals(err.getErrorDetail(), errorDetail)
                    && TextUtils.equals(err.getErrorCode(), errorCode) && TextUtils.equals(err.getErrorInterface(), errorInterface);
        } else if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            // optString yields an empty string for a missing key. A missing key therefore matches
            // a field still holding its empty default, but never a field set to null.
            return jsonObject.optString("sminipId").equals(sminipId) && jsonObject.optString("sminipSdkVersion").equals(sminipSdkVersion)
                    && jsonObject.optString("jsSdkVersion").equals(jsSdkVersion) && jsonObject.optString("pageUrl").equals(pageUrl)
                    && jsonObject.optString("errorType").equals(errorType) && jsonObject.optString("errorDetail").equals(errorDetail)
                    && jsonObject.optString("errorCode").equals(errorCode) && jsonObject.optString("errorInterface").equals(errorInterface);
        }
        return false;
    }

    public String getApp() {
        return app;
    }

    public String getCostTime() {
        return costTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorInterface() {
        return errorInterface;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getJsSdkVersion() {
        return jsSdkVersion;
    }

    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        // Every field is written, including those equals ignores. A JSONException is logged and
        // the partly filled object is still returned.
        try {
            jsonObject.put("sminipId", sminipId);
            jsonObject.put("app", app);
            jsonObject.put("sminipSdkVersion", sminipSdkVersion);
            jsonObject.put("jsSdkVersion", jsSdkVersion);
            jsonObject.put("pageUrl", pageUrl);
            jsonObject.put("errorType", errorType);
            jsonObject.put("errorDetail", errorDetail);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("errorInterface", errorInterface);
            jsonObject.put("costTime", costTime);
            jsonObject.put("subType", subType);
            jsonObject.put("sminipExclusive", sminipExclusive);
            jsonObject.put("logTime", logTime);
        } catch (JSONException e) {
            LogUtil.print(e);
        }
        return jsonObject;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSminipExclusive() {
        return sminipExclusive;
    }

    public String getSminipId() {
        return sminipId;
    }

    public String getSminipSdkVersion() {
        return sminipSdkVersion;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isEmpty() {
        // Returns true when any one of the six required fields is null or empty. pageUrl, detail,
        // interface, cost, subType and the extra data are not checked.
        return TextUtils.isEmpty(sminipId)
                || TextUtils.isEmpty(app)
                || TextUtils.isEmpty(sminipSdkVersion)
                || TextUtils.isEmpty(jsSdkVersion)
                || TextUtils.isEmpty(errorType)
                || TextUtils.isEmpty(errorCode);
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setErrorInterface(String errorInterface) {
        this.errorInterface = errorInterface;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setJsSdkVersion(String jsSdkVersion) {
        this.jsSdkVersion = jsSdkVersion;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSminipExclusive(String sminipExclusive) {
        this.sminipExclusive = sminipExclusive;
    }

    public void setSminipId(String sminipId) {
        this.sminipId = sminipId;
    }

    public void setSminipSdkVersion(String sminipSdkVersion) {
        this.sminipSdkVersion = sminipSdkVersion;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String toString2() {
        return getJson().toString();
    }
}
