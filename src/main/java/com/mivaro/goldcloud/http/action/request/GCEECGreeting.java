/*
 * Carries an employee's identification for a user: the user id, the employee number, the full name
 * and the company name. It is built in one step by the constructor, and the setters allow each
 * value to be changed afterwards.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCEECGreeting extends GCBaseGreeting {

    private String userId; //用户id
    private String employeeNo; //编号，企业内部登录系统的号码
    private String fullName; //员工的姓名
    private String company; //公司名称

    /**
     * All four parameters are Strings taken in the order userId, employeeNo, fullName, company;
     * passing two of them in swapped order still compiles, so callers must keep this order.
     */
    public GCEECGreeting(String userId, String employeeNo, String fullName, String company) {
        this.userId = userId;
        this.employeeNo = employeeNo;
        this.fullName = fullName;
        this.company = company;
    }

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

    @Override
    public String toString() {
        // Prints all four values, the employee's full name included, so any logging of this object
        // writes them out.
        return "GCEECGreeting{" +
                "userId='" + userId + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", fullName='" + fullName + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
