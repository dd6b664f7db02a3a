/*
 * Declares a keyword history store: add a keyword, read the list back, or wipe it.
 */
package com.mivaro.goldcloud.service;

import java.util.List;

public interface SearchHistoryService extends LifecycleService {
    void addKeyword(String keyword);
    List<String> getHistory();
    void clearHistory();

    /**
     * 同addKeyword
     */
    void addHistory(String keyword);
}
