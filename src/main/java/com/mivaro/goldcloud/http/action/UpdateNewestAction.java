/*
 * Fetches region address data for a given version id and keeps a local copy under the file key
 * "address". storeResult writes a non-null province list to that key, and switch2Bean fills a
 * successful reply whose list is null from the same key. The two hooks share nothing but that key
 * string, so renaming it in one place breaks the fallback. The request itself is a POST with an
 * open-API flag of true, sent to ApiUrls.updateRegionAction.
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCUpdateNewestGreeting;
import com.mivaro.goldcloud.http.action.response.GCUpdateNewestReply;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.utils.FileHelper;

import java.util.List;

/**
 * 获取地址信息
 */
public class UpdateNewestAction extends BaseAction<GCUpdateNewestGreeting, GCHttpReply<GCUpdateNewestReply>> {

    /**
     * 构造函数
     *
     * @param version 版本id
     */
    public UpdateNewestAction(int version) {
        super();
        mGreeting = new GCUpdateNewestGreeting(version);
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.UPDATE_NEWEST;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.updateRegionAction();
    }

    @Override
    protected void storeResult(GCHttpReply<GCUpdateNewestReply> reply) {
        // Expects a non-null reply. Null data or a null list is simply skipped, so nothing is
        // written and the earlier cached list stays in place.
        if (reply.getData() != null) {
            if (reply.getData().getDatas() != null) {
                // Saving under "address" is what lets switch2Bean serve this list later, when a
                // reply arrives without one.
                FileHelper.saveList(reply.getData().getDatas(), "address");
            }
        }
    }

    @Override
    protected GCHttpReply<GCUpdateNewestReply> switch2Bean(GCHttpReply<GCUpdateNewestReply> reply) {
        if (reply != null) {
            if (reply.isResultOK()) {
                if (reply.getData() != null) {
                    // Only a reply that is OK, has data and lacks the list gets the cached list. A
                    // failed reply, null data or a present list passes through untouched. For
                    // example, isResultOK true with datas null leaves with datas set to the cached
                    // provinces.
                    if (reply.getData().getDatas() == null) {
                        // fall back to the cached address list
                        List<GCProvinceBean> list = FileHelper.getList("address", new GCProvinceBean());
                        // When the cache yields null, datas stays null and the reply is returned
                        // as it came, so callers must still handle a null list.
                        if (list != null) {
                            reply.getData().setDatas(list);
                        }
                    }
                }
            }
        }
        return reply;
    }
}
