/*
 * Parameter of the gold coin balance query: a single int deposit type.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

/**
 * 金币查询接口
 */

public class GCQueryIntegralGreeting extends GCBaseGreeting {

    private int depositType;//存款类型

    /**
     * The deposit type is stored without checks.
     */
    public GCQueryIntegralGreeting(int depositType) {
        this.depositType = depositType;
    }

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    /**
     * The int deposit type is printed inside quotes. For example, a value of 2 shows as
     * depositType='2'.
     */
    @Override
    public String toString() {
        return "GCQueryIntegralGreeting{" +
                ", depositType='" + depositType + '\'' +
                '}';
    }
}
