package com.mivaro.statistics.beans;

/**
 * 可上报的数据：toString() 即上报格式
 */
public interface ReportableData {
}
