/*
 * One parameter row inside a detail group. Its code, description, value and ordering fields are
 * all kept as raw Strings, and the class has no logic beyond getters and setters.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 米粒可见价商品详情分组中的参数
 */
public class GCProductDetailPropertyParamBean extends GCBaseBean {
    /**
     * No meaning is given to this flag here; it is a String, not a boolean.
     */
    private String coreFlag;
    private String snparameterCode;                 //参数的代码
    private String snparameterdesc;                 //参数的描述
    /**
     * A String, so sorting rows by it as text puts "10" before "9". Parse it to a number before
     * ordering.
     */
    private String snparameterSequence;             //参数的先后顺序
    private String snparameterVal;                  //参数的值
    /**
     * Sits beside snparameterCode with an extra s in the name. The two are separate fields, and
     * neither is filled from the other.
     */
    private String snparametersCode;
    private String snparametersDesc;
    private String snsequence;

    public String getCoreFlag() {
        return coreFlag;
    }

    public String getSnparameterCode() {
        return snparameterCode;
    }

    public String getSnparameterSequence() {
        return snparameterSequence;
    }

    public String getSnparameterVal() {
        return snparameterVal;
    }

    /**
     * The getter name keeps the field's lower-case desc, unlike getSnparametersDesc.
     */
    public String getSnparameterdesc() {
        return snparameterdesc;
    }

    public String getSnparametersCode() {
        return snparametersCode;
    }

    public String getSnparametersDesc() {
        return snparametersDesc;
    }

    public String getSnsequence() {
        return snsequence;
    }

    public void setCoreFlag(String coreFlag) {
        this.coreFlag = coreFlag;
    }

    public void setSnparameterCode(String snparameterCode) {
        this.snparameterCode = snparameterCode;
    }

    public void setSnparameterSequence(String snparameterSequence) {
        this.snparameterSequence = snparameterSequence;
    }

    public void setSnparameterVal(String snparameterVal) {
        this.snparameterVal = snparameterVal;
    }

    public void setSnparameterdesc(String snparameterdesc) {
        this.snparameterdesc = snparameterdesc;
    }

    public void setSnparametersCode(String snparametersCode) {
        this.snparametersCode = snparametersCode;
    }

    public void setSnparametersDesc(String snparametersDesc) {
        this.snparametersDesc = snparametersDesc;
    }

    public void setSnsequence(String snsequence) {
        this.snsequence = snsequence;
    }
}
