/*
 * Wraps a single int floorSource for a floor list query; the constructor sets it and the getter
 * and setter expose it, with no range check.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * FloorList greeting
 */
public class GCQueryFloorGreeting extends GCBaseGreeting {
    private int floorSource;

    public GCQueryFloorGreeting(int floorSource) {
        this.floorSource = floorSource;
    }

    public int getFloorSource() {
        return floorSource;
    }

    public void setFloorSource(int floorSource) {
        this.floorSource = floorSource;
    }

    @Override
    public String toString() {
        // The int is printed inside quotes, for example floorSource='3'.
        return "QueryFloorActionGreeting{" +
                "floorSource='" + floorSource + '\'' +
                '}';
    }
}
