/*
 * Holds one run-data sample: three time strings plus CPU, memory and city values held in a nested
 * object. toString() joins the times with "|" and appends the nested values joined with ",", which
 * gives the report line. The nested object is created once, so callers fill it through getValues()
 * rather than replacing it.
 */
package com.mivaro.statistics.beans;

/**
 * 运行数据：CPU、内存、所在城市
 */
public final class RunData {
    /**
     * Empty defaults keep toString() from printing "null" when a setter is never called; passing
     * null to a setter still prints "null".
     */
    private String eventTime = "";
    private String recordTime = "";
    private String sessionStartTime = "";
    /**
     * Final and created with the object, so the instance returned by getValues() is the one that
     * toString() prints.
     */
    private final RunDataValues values = new RunDataValues();

    public final void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public final void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public final void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public final RunDataValues getValues() {
        return values;
    }

    /**
     * eventTime|recordTime|sessionStartTime|运行信息（总CPU,进程CPU,内存,城市）
     */
    @Override
    public final String toString() {
        return eventTime + "|" + recordTime + "|" + sessionStartTime + "|" + values;
    }

    public static final class RunDataValues {
        private float totalCpuRate;
        private float processCpuRate;
        private float memoryUsage;
        private String cityName = "";

        public final float getTotalCpuRate() {
            return totalCpuRate;
        }

        public final void setTotalCpuRate(float totalCpuRate) {
            this.totalCpuRate = totalCpuRate;
        }

        public final float getProcessCpuRate() {
            return processCpuRate;
        }

        public final void setProcessCpuRate(float processCpuRate) {
            this.processCpuRate = processCpuRate;
        }

        public final float getMemoryUsage() {
            return memoryUsage;
        }

        public final void setMemoryUsage(float memoryUsage) {
            this.memoryUsage = memoryUsage;
        }

        public final String getCityName() {
            return cityName;
        }

        public final void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public final String toString() {
            // Only cityName is null-guarded. For example, 12.5, 3.0 and 40.0 with a null city give
            // "12.5,3.0,40.0,".
            return totalCpuRate + "," + processCpuRate + "," + memoryUsage + "," + (cityName == null ? "" : cityName);
        }
    }
}
