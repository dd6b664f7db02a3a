/*
 * Supplies the selector's province, city and area lists. Provinces come from the consignee service
 * and are cached in a field. Cities and areas are then read out of that cached tree by index, so
 * loadProvinces must have delivered a list before loadCities or loadAreas is called. All three
 * answer through the ListCallback.
 */
package com.mivaro.goldcloud.ui.base;

import android.content.Context;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.UpdateNewestAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.response.GCUpdateNewestReply;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.List;

public class AddressRepository implements RegionDataSource {

    /**
     * 上下文环境引用
     */
    private Context context;
    /**
     * Holds whichever province list reached the callback most recently, whether local or from the
     * requester.
     */
    private List<GCProvinceBean> provinces;

    /**
     * 创建数据访问源
     *
     * @param context 上下文环境引用
     */
    public AddressRepository(Context context) {
        this.context = context;
    }

    @Override
    public void loadAreas(int provinceIndex, int cityIndex, final ListCallback<GCAreaBean> callback) {
        // The indices come from the selector's current picks, and the callback runs synchronously
        // inside this call.
        GCProvinceBean province = provinces.get(provinceIndex);
        GCCityBean city = province.getCityList().get(cityIndex);
        callback.onResult(city.getArea());
    }

    @Override
    public void loadCities(int provinceIndex, final ListCallback<GCCityBean> callback) {
        GCProvinceBean province = provinces.get(provinceIndex);
        callback.onResult(province.getCityList());
    }

    @Override
    public void loadProvinces(final ListCallback<GCProvinceBean> callback) {
        // The service can return a local list here and also report through the requester, so the
        // callback may be invoked more than once. Each later result replaces the cached list.
        List<GCProvinceBean> localList = GCEngine.getInstance().getConsigneeService().getProvinceList(new ActionRequester(null) {

            public void onProvincesLoaded(List<GCProvinceBean> result, GCPageBean page) {
                provinces = result;
                callback.onResult(provinces);
            }

            public void onLoadFailed(UpdateNewestAction action, String errorCode, String errorMessage) {
                ToastUtils.showToastRes(context, R.string.gc_network_error);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result, GCPageBean page) {
                List<GCProvinceBean> datas = (List<GCProvinceBean>) result;
                onProvincesLoaded(datas, page);
            }

            @Override
            public void onFailure(BaseAction action, String errorCode, String errorMessage) {
                onLoadFailed((UpdateNewestAction) action, errorCode, errorMessage);
            }

            @Override
            public void onPostingComplete(BaseAction action, GCHttpReply reply) {
                // Only an OK reply whose data is a GCUpdateNewestReply produces a result. It
                // carries no page info, so null is passed.
                if (reply != null && reply.isResultOK()) {
                    Object data = reply.getData();
                    if (data instanceof GCUpdateNewestReply) {
                        List<GCProvinceBean> datas = ((GCUpdateNewestReply) data).getDatas();
                        onProvincesLoaded(datas, null);
                    }
                } else {
                    onLoadFailed((UpdateNewestAction) action, null, null);
                }
            }
        });

        // A non-empty local list is delivered at once, without waiting for the requester.
        if (localList != null && !localList.isEmpty()) {
            provinces = localList;
            callback.onResult(provinces);
        }
    }

}
