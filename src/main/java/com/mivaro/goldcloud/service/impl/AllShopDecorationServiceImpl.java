/*
 * Answers the search-box background with one fixed drawable and takes its lifecycle defaults from
 * ServiceBase.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.service.AllShopDecorationService;

public class AllShopDecorationServiceImpl extends ServiceBase implements AllShopDecorationService {

    @Override
    public int getSearchBoxBackground() {
        return R.drawable.gc_search_box_background;
    }
}
