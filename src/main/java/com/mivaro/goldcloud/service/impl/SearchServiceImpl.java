/*
 * Stores search keywords as a JSON array under one configuration key, kept oldest first with at
 * most five entries and no duplicates. addKeyword reads, edits and rewrites the whole array with
 * an immediate commit. getHistory returns the list newest first and wipes the stored value if
 * parsing throws.
 */
package com.mivaro.goldcloud.service.impl;

import com.google.gson.reflect.TypeToken;
import com.mivaro.goldcloud.service.SearchHistoryService;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchServiceImpl extends ServiceBase implements SearchHistoryService {
    private static final String TAG = SearchServiceImpl.class.getCanonicalName();
    private ConfigurationService configService;

    public SearchServiceImpl(ConfigurationService configurationService) {
        this.configService = configurationService;
    }

    @Override
    public void addKeyword(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return;
        }
        List<String> historyData = null;
        String localData = configService.getString("search_history", "");
        if (StringUtils.isNotBlank(localData)) {
            historyData = CartCacheUtils.getGson().fromJson(localData, new TypeToken<List<String>>() {
            }.getType());
        }
        if (historyData==null) {
            historyData = new ArrayList<>();
        }
        // A repeated keyword moves to the end, so using it again makes it newest without growing
        // the list.
        if (historyData.contains(keyword)) {
            historyData.remove(keyword);
        }
        historyData.add(keyword);

        // 只允许最新的5个出现在搜索历史中
        if (historyData.size() > 5) {
            // One removal per call is enough because each call adds one entry: a sixth keyword
            // pushes out the oldest at index 0.
            historyData.remove(0);
        }
        configService.putString("search_history", CartCacheUtils.toJson(historyData), true);
    }

    @Override
    public boolean start() {
        Logger.debug(TAG, "SearchServiceImpl start success");
        return true;
    }

    @Override
    public List<String> getHistory() {
        List<String> history = new ArrayList<>();
        String localData = configService.getString("search_history", "");
        if (StringUtils.isNotBlank(localData)) {
            try {
                history = CartCacheUtils.getGson().fromJson(localData, new TypeToken<List<String>>() {
                }.getType());
                // Only the returned list is reversed into newest-first order; the stored value
                // keeps oldest first.
                Collections.reverse(history);
            } catch (Exception e) {
                // When parsing throws, the stored value is wiped so later reads and adds start
                // from an empty history.
                clearHistory();
                Logger.debug(e);
            }
        }
        return history;
    }

    @Override
    public void clearHistory() {
        configService.putString("search_history", "", true);

    }

    @Override
    public void addHistory(String keyword) {
        addKeyword(keyword);
    }
}
