/*
 * Immutable custom metric holding time, type, category, field name and value. It is serialized as
 * five values joined by '|' in that order, and null parts print as null.
 */
package com.mivaro.statistics.beans;

/**
 * 自定义数据
 */
public final class CustomData {
    private final String eventTime;
    private final String dataType;
    private final String category;
    private final String field;
    private final String value;

    public CustomData(String eventTime, String dataType, String category, String field, String value) {
        this.eventTime = eventTime;
        this.dataType = dataType;
        this.category = category;
        this.field = field;
        this.value = value;
    }

    @Override
    public final String toString() {
        return eventTime + "|" + dataType + "|" + category + "|" + field + "|" + value;
    }
}
