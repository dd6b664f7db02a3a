/*
 * Holds one detection record: when it was created, how long the check took, the top page name, the
 * page trace, the stack info and a sampling mark. Callers fill it through setters, and toString
 * turns it into one pipe-separated report line. The creation time is taken once in the
 * constructor, so it marks when the object was built, not when it is reported.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsUtil;

public final class AdrData implements ReportableData {
    private String createTime;
    private long checkSpendTime;//检测耗时
    private String topPageName; //顶层页面名
    private String pageTrace;   //pageTrace数据
    private String stackInfo;   //堆栈信息，上报前base64编码
    private long samplingMark;  //采样标记

    public AdrData() {
        this.createTime = StatisticsUtil.currentTimeText();
    }

    public final void setCheckSpendTime(long checkSpendTime) {
        this.checkSpendTime = checkSpendTime;
    }

    public final void setTopPageName(String topPageName) {
        this.topPageName = topPageName;
    }

    public final void setSamplingMark(long mark) {
        this.samplingMark = mark;
    }

    public final void setPageTrace(String pageTrace) {
        this.pageTrace = pageTrace;
    }

    public final void setStackInfo(String stackInfo) {
        this.stackInfo = stackInfo;
    }

    @Override
    public final String toString() {
        StatisticsLog.verbose("AdrData [createTime=" + createTime + ", checkSpendTime=" + checkSpendTime + ", topPageName="
                + topPageName + ", pageTrace=" + pageTrace + ", stackInfo=" + ", sm = " + samplingMark + "]");

        // The 50 is only the starting capacity; the buffer grows as the fields are appended.
        StringBuffer runningStatsBuffer = new StringBuffer(50);
        runningStatsBuffer.append(this.createTime);
        runningStatsBuffer.append("|").append(this.checkSpendTime);
        runningStatsBuffer.append("|").append(this.topPageName);
        runningStatsBuffer.append("|").append(this.pageTrace);
        // The sampling mark is written before the stack info, so the stack is the last field of
        // the line.
        runningStatsBuffer.append("|").append(samplingMark);
        // The stack text goes through StatisticsUtil.base64Encode and is not written raw like the
        // other fields.
        runningStatsBuffer.append("|").append(StatisticsUtil.base64Encode(this.stackInfo));
        return runningStatsBuffer.toString();
    }
}
