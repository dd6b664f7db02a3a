/*
 * Declares a lifecycle-managed service that returns the province list; both methods take a posting
 * callback and return a list.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.http.PostingCallback;

import java.util.List;

public interface AddressService extends LifecycleService {

    public List<GCProvinceBean> getProvinces(PostingCallback cb);

    /**
     * 同getProvinces
     */
    List<GCProvinceBean> getProvinceList(PostingCallback cb);
}
