/*
 * Loads provinces, then cities for a province code, then areas for a province and city code. Each
 * result list is delivered through a ListCallback instead of being returned.
 */
package com.mivaro.goldcloud.ui.base;

import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;

import java.util.List;

public interface RegionDataSource {

    void loadProvinces(ListCallback<GCProvinceBean> callback);

    void loadCities(int provinceCode, ListCallback<GCCityBean> callback);

    void loadAreas(int provinceCode, int cityCode, ListCallback<GCAreaBean> callback);

    interface ListCallback<T> {
        void onResult(List<T> result);
    }
}
