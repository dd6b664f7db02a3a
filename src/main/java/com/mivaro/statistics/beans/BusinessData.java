/*
 * Mutable business-event record, filled through setters and serialized by toString as ten values
 * joined by '|'.
 */
package com.mivaro.statistics.beans;

/**
 * 自定义业务监控数据
 */
public final class BusinessData {
    private String eventTime;
    private String behaviorName;
    private String behaviorType;
    private String behaviorResult;
    private String remark;
    private String username;
    private String tcNumber;
    private String provinceName;
    private String cityName;
    private String behaviorTime;

    public final void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public final void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public final void setBehaviorType(String behaviorType) {
        this.behaviorType = behaviorType;
    }

    public final void setBehaviorResult(String behaviorResult) {
        this.behaviorResult = behaviorResult;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setTcNumber(String tcNumber) {
        this.tcNumber = tcNumber;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setBehaviorTime(String behaviorTime) {
        this.behaviorTime = behaviorTime;
    }

    @Override
    public final String toString() {
        // The order is fixed: eventTime, behaviorName, behaviorType, behaviorResult, remark,
        // username, tcNumber, provinceName, cityName, behaviorTime. Any setter left uncalled
        // prints as null, so a record with only eventTime "t" gives
        // t|null|null|null|null|null|null|null|null|null. Receivers read by position, so adding or
        // reordering fields changes the format.
        return eventTime + "|" + behaviorName + "|" + behaviorType + "|" + behaviorResult + "|" + remark + "|"
                + username + "|" + tcNumber + "|" + provinceName + "|" + cityName + "|" + behaviorTime;
    }
}
