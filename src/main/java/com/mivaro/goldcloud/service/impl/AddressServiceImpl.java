/*
 * Keeps the province list in memory and refreshes it from the server, tagging each download with a
 * version persisted in configuration so the next request sends the last version received. start
 * triggers a fetch with no callback. getProvinces returns the cached list; if that list is empty
 * it starts a fetch and returns null, so callers must rely on the callback for the first result.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.http.action.UpdateNewestAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.response.GCUpdateNewestReply;
import com.mivaro.goldcloud.service.AddressService;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.utils.Logger;

import java.util.List;

public class AddressServiceImpl extends ServiceBase implements AddressService {

    private static final String TAG = AddressServiceImpl.class.getCanonicalName();
    /**
     * Null until a fetch returns a non-empty list; it is never set back to null here.
     */
    private List<GCProvinceBean> provinces;
    private int addressVersion;
    private ConfigurationService configService;


    public AddressServiceImpl() {
        configService = GCEngine.getInstance().getConfigurationService();
    }

    /**
     * Posts the request for the given version. An OK reply with data replaces the cache and stores
     * the new version with an immediate commit. An OK but empty reply for a non-zero version
     * retries once with version 0 and no callback, and version 0 never retries, so the recursion
     * stops there.
     */
    private void fetchAddresses(final int addressVersion, final PostingCallback cb) {
        post(new UpdateNewestAction(addressVersion), new ActionRequester<UpdateNewestAction, List<GCProvinceBean>>(null, cb) {
            @Override
            public void onPostingComplete(UpdateNewestAction context, GCHttpReply rpl) {
                super.onPostingComplete(context, rpl);
                if ((rpl != null)
                        && rpl.isResultOK()
                        && rpl.getData() instanceof GCUpdateNewestReply) {
                    GCUpdateNewestReply reply = (GCUpdateNewestReply) rpl.getData();
                    if(reply.getDatas()!=null && !reply.getDatas().isEmpty()) {
                        provinces = reply.getDatas();
                        AddressServiceImpl.this.addressVersion = reply.getVersion();
                        configService.putInt("addressVersion", AddressServiceImpl.this.addressVersion, true);
                    } else if(addressVersion!=0){
                        // 指定版本无数据时重新拉取全量数据
                        fetchAddresses(0, null);
                    }
                }
            }
        });
    }


    @Override
    public List<GCProvinceBean> getProvinces(PostingCallback cb) {
        if (provinces==null || provinces.isEmpty()) {
            fetchAddresses(getAddressVersion(), cb);
        } else {
            return provinces;
        }
        return null;
    }

    @Override
    public boolean start() {
        fetchAddresses(getAddressVersion(), null);
        Logger.debug(TAG, "UserServiceImpl start success");
        return true;
    }


    public int getAddressVersion() {
        // The persisted value wins; the field is only the fallback when nothing has been stored
        // under the key.
        return configService.getInt("addressVersion", addressVersion);
    }

    @Override
    public List<GCProvinceBean> getProvinceList(PostingCallback cb) {
        return getProvinces(cb);
    }
}
