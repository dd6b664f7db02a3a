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

    /**
     * 调用方按文本判断是否已设置支付密码(含"1"即已设置)
     */
    @Override
    public String toString() {
        return "{thereAny=" + thereAny + "}";
    }
}
