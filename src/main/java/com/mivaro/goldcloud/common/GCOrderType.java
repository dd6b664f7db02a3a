/*
 * Defines the order list tabs, each with a numeric code and a string resource for its title, and
 * builds the tab list from configuration. getOrderTypes reads the configured codes from AppConfig
 * and turns each one into a constant at the same position. getName resolves the title through the
 * engine context on every call.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.utils.AppConfig;

/**
 * 订单类型
 *
 */
public enum GCOrderType {

    /**
     * 全部订单
     */
    ORDER_ALL(0, R.string.gc_order_all),
    /**
     * 待付款
     */
    ORDER_WAIT_PAY(1, R.string.gc_order_wait_pay),
    /**
     * 待收货
     */
    ORDER_WAIT_RECEIVER(2, R.string.gc_order_wait_receiver),
    /**
     * 退货
     */
    ORDER_RETURNED(3, R.string.gc_order_return),
    /**
     * 待评价
     */
    ORDER_WAIT_COMMENT(4, R.string.gc_order_wait_comment),
    /**
     * 完成
     */
    ORDER_FINISH(5, R.string.gc_order_finish),
    /**
     * 待审核
     */
    ORDER_WAIT_EXAMINE(6, R.string.gc_order_wait_examine),
    /**
     * 审核不通过
     */
    ORDER_EXAMINE_REJECT(7, R.string.gc_order_examine_reject),
    /**
     * 待发货
     */
    ORDER_WAIT_SEND(8, R.string.gc_order_wait_send),
    /**
     * 已取消
     */
    ORDER_CANCEL(9, R.string.gc_order_canceled);

    /**
     * type is the tab code, while name is a string resource id, not text.
     */
    private int type;
    private int name;

    GCOrderType(int type, int name) {
        this.type = type;
        this.name = name;
    }

    public static GCOrderType[] getOrderTypes() {
        // The returned array always has the configured length and keeps the configured order and
        // any duplicates.
        String[] orderTypeArr = AppConfig.getInstance().getPlatforms();
        GCOrderType[] orderTypes = new GCOrderType[orderTypeArr.length];
        for (int i = 0; i < orderTypeArr.length; i++) {
            // Stays null when the code is not "0" to "8", so the caller gets a null entry at that
            // index; for example, {"0", "1", "9"} yields {ORDER_ALL, ORDER_WAIT_PAY, null}.
            GCOrderType type = null;
            // Matching is on the exact string, and a null entry in the configured array throws
            // NullPointerException here.
            switch (orderTypeArr[i]) {
                case "0":
                    type = ORDER_ALL;
                    break;
                case "1":
                    type = ORDER_WAIT_PAY;
                    break;
                case "2":
                    type = ORDER_WAIT_RECEIVER;
                    break;
                case "3":
                    type = ORDER_RETURNED;
                    break;
                case "4":
                    type = ORDER_WAIT_COMMENT;
                    break;
                case "5":
                    type = ORDER_FINISH;
                    break;
                case "6":
                    type = ORDER_WAIT_EXAMINE;
                    break;
                case "7":
                    type = ORDER_EXAMINE_REJECT;
                    break;
                case "8":
                    type = ORDER_WAIT_SEND;
                    break;
                default:
                    break;
            }
            orderTypes[i] = type;
        }
        return orderTypes;
    }

    /**
     * Needs GCEngine's context to be set before it is called.
     */
    public String getName() {
        return GCEngine.getContext().getResources().getString(name);
    }

    public int getType() {
        return type;
    }
}
