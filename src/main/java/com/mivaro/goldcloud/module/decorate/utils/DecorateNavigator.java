package com.mivaro.goldcloud.module.decorate.utils;

import android.content.Context;

import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.GCCategoryActivity;
import com.mivaro.goldcloud.ui.GCNotifyActivity;
import com.mivaro.goldcloud.ui.GCShoppingCartActivity;

/**
 * Opens the page a decoration element (header buttons, empty cart, personal centre rows) names by
 * its jump code.
 */
public final class DecorateNavigator {

    /** 首页 */
    public static final int PAGE_HOME = 1;
    /** 分类 */
    public static final int PAGE_CATEGORY = 2;
    /** 消息通知 */
    public static final int PAGE_NOTIFY = 3;
    /** 购物车 */
    public static final int PAGE_SHOPPING_CART = 4;

    private DecorateNavigator() {
    }

    /**
     * @param page one of the PAGE_ codes; other codes open nothing
     */
    public static void navigate(Context context, int page) {
        switch (page) {
            case PAGE_HOME:
                GCEngine.getInstance().startMainActivity(context);
                break;
            case PAGE_CATEGORY:
                GCCategoryActivity.start(context);
                break;
            case PAGE_NOTIFY:
                GCNotifyActivity.start(context);
                break;
            case PAGE_SHOPPING_CART:
                GCShoppingCartActivity.start(context);
                break;
            default:
                break;
        }
    }

    /** same as {@link #navigate(Context, int)} */
    public static void open(Context context, int page) {
        navigate(context, page);
    }

    /** same as {@link #navigate(Context, int)} */
    public static void openPage(Context context, int page) {
        navigate(context, page);
    }
}
