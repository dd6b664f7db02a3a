/*
 * Holds a user's id, full name, employee number and company as strings, filled through plain
 * setters and read back unchanged. There is no equality logic in this class, so two beans with the
 * same userId are separate objects.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCECCInfoBean extends GCBaseBean {
    private String userId;
    private String fullName;
    private String employeeNo;
    private String company;

    public String getCompany() {
        return company;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all four fields in declaration order, and any value not yet set prints as null.
     */
    @Override
    public String toString() {
        return "GCECCInfoBean{" +
                "userId='" + userId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", company='" + company + '\'' +
                '}';
    }

}
