package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCPayStatusBean extends GCBaseBean {
    private double thereAny;  //是否还需要支付 0 代表不需要支付 其他代表还需要支付

    public double getThereAny() {
        return thereAny;
    }

    public void setThereAny(double thereAny) {
        this.thereAny = thereAny;
    }

    /** what the callers test for "set": the figure, e.g. "1.0" */
    @Override
    public String toString() {
        return String.valueOf(thereAny);
    }
}
