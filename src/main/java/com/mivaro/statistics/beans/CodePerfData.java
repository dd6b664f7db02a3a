/*
 * Times one operation of a given kind (JSON, SQLite or bitmap) and reports it as a pipe-separated
 * line. The constructor records the creation text and the start time in milliseconds. Callers may
 * add entries to the live map from getParamsMap, then call stop() before toString. If stop() is
 * never called, spendTime stays 0.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CodePerfData implements ReportableData {
    private String createTime;
    private String clzName;
    private String methodName;
    /**
     * The getter returns this same map, so parameters are added to it directly and show up in the
     * next toString.
     */
    private Map<String, String> paramsMap = new HashMap<String, String>();
    private long spendTime;
    private String type = "";

    private long startTime;

    public CodePerfData(CodePerfType type, String clzName, String methodName) {
        this.createTime = StatisticsUtil.currentTimeText();
        this.startTime = StatisticsUtil.nowMillis();
        // The enum name is lowercased with a fixed Locale.US, so SQLITE always becomes "sqlite"
        // whatever the device locale; some locales have different i/I case rules.
        this.type = type.name().toLowerCase(Locale.US);
        this.clzName = clzName;
        this.methodName = methodName;
    }

    public final Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public final void stop() {
        long endTime = StatisticsUtil.nowMillis();
        // The duration is the difference of two nowMillis readings. Calling stop() again measures
        // again from the original start, e.g. a start of 1000 and a stop at 1450 give 450.
        this.spendTime = endTime - this.startTime;
    }

    @Override
    public final String toString() {
        StatisticsLog.verbose("CodePerfData [createTime=" + createTime + ", clzName=" + clzName + ", methodName="
                + methodName + ", paramsMap=" + paramsMap + ", spendTime=" + spendTime + ", type=" + type + "]");

        StringBuffer runningStatsBuffer = new StringBuffer(50);
        runningStatsBuffer.append(this.createTime);
        runningStatsBuffer.append("|").append(this.clzName);
        runningStatsBuffer.append("|").append(this.methodName);
        // The parameter map is joined into one string and then encoded, so all parameters take a
        // single field.
        runningStatsBuffer.append("|").append(StatisticsUtil.base64Encode(StatisticsUtil.joinMap(paramsMap)));
        runningStatsBuffer.append("|").append(this.spendTime);
        runningStatsBuffer.append("|").append(this.type);
        return runningStatsBuffer.toString();
    }

    public enum CodePerfType {
        JSON,
        SQLITE,
        BITMAP
    }
}
