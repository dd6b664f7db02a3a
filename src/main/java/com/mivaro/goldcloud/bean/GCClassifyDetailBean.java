/*
 * Holds the display details of one classification: its name, id, image address and level, all kept
 * as strings with plain getters and setters. No equals or hashCode is declared in this class, so
 * comparing two instances relies on what the superclass chain provides.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCClassifyDetailBean extends GCBaseBean {
    private String classifyName;
    private String classifyId;
    private String classifyImg;
    /**
     * level is stored as text, so any numeric ordering by level needs parsing by the caller first.
     */
    private String level;

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyImg() {
        return classifyImg;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getLevel() {
        return level;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyImg(String classifyImg) {
        this.classifyImg = classifyImg;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "ClassifyDetailBean{" +
                ", classifyName='" + classifyName + '\'' +
                ", classifyId='" + classifyId + '\'' +
                ", classifyImg='" + classifyImg + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
