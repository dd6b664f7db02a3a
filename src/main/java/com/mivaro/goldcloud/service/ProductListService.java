package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.http.PostingCallback;

public interface ProductListService extends LifecycleService {
    void loadCategories(PostingCallback cb);
    void loadProducts(String categoryId, int pageNo, int pageSize, PostingCallback cb);
}
