/*
 * Receives the selector's outcome: the chosen province, city and area, each possibly null, or a
 * cancel.
 */
package com.mivaro.goldcloud.ui.base;

import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;

public interface AddressSelectCallback {
    /**
     * 地址选择完成。
     */
    void onAreaSelected(GCProvinceBean province, GCCityBean city, GCAreaBean area);

    /**
     * 取消操作
     */
    void onCancel();
}
