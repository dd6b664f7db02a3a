/*
 * Turns an order detail into the status shown to the user. Each constant holds a numeric code and
 * a label, and the label is fetched once when the class is initialized. valueOf reads orderType
 * first: orders of type 2 are judged by their special status. Only when that gives no answer does
 * the general order status decide, with ORDER_FINISH as the fallback.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 订单状态
 *
 */
public enum GCOrderStatus {
    //待付款
    ORDER_WAIT_PAY(1, R.string.gc_order_wait_pay),
    //待发货
    ORDER_WAIT_SEND(2, R.string.gc_order_wait_send),
    //待收货
    ORDER_WAIT_RECEIVER(3, R.string.gc_order_wait_receiver),
    //完成
    ORDER_FINISH(4, R.string.gc_order_finish),
    //取消
    ORDER_CANCEL(5, R.string.gc_order_canceled),
    //退货
    ORDER_RETURNED(6, R.string.gc_order_returned),
    //申请退货
    ORDER_RETURN_OF(7, R.string.gc_order_return_of),
    //待审核
    ORDER_WAIT_EXAMINE(8, R.string.gc_order_wait_examine),
    //审核不通过
    ORDER_EXAMINE_REJECT(9, R.string.gc_order_examine_reject),
    //订单异常
    ORDER_ERROR(11, R.string.gc_order_return_error),
    //待评价
    ORDER_WAIT_COMMENT(0, R.string.gc_order_wait_comment);

    private String name;
    private int type;

    GCOrderStatus(int type, int nameId) {
        name = GCEngine.getContext().getResources().getString(nameId);
        this.type = type;
    }

    /**
     * A null bean leaves both values at 0, which skips the special branch and gives ORDER_FINISH.
     */
    public static GCOrderStatus valueOf(GCOrderDetailBean orderDetailBean) {
        GCOrderStatus status;
        int orderStatus = 0;
        if (orderDetailBean != null) {
            orderStatus = orderDetailBean.getOrderStatus();
        }
        int orderType = 0;
        if (orderDetailBean != null) {
            orderType = orderDetailBean.getOrderType();
        }
        // Any special status other than 1, 2, 4, 5, 7, 8 and 9 falls through to the general
        // switch; for example, orderType 2, specialStatus 3 and orderStatus 1 give ORDER_WAIT_PAY.
        if (orderType == 2) {//订单类型为2时按特殊状态判断
            int specialStatus = orderDetailBean.getSpecialOrderStatus();
            if (specialStatus == 1 || specialStatus == 4) { //待审核状态
                return ORDER_WAIT_EXAMINE;
            } else if (specialStatus == 2 || specialStatus == 5 || specialStatus == 7 || specialStatus == 8) { //审核不通过
                return ORDER_EXAMINE_REJECT;
            } else if (specialStatus == 9) { //订单关闭取消
                return ORDER_CANCEL;
            }
        }
        // Only codes 1 to 7 and 11 are matched here. ORDER_WAIT_EXAMINE and ORDER_EXAMINE_REJECT
        // come only from the special branch, and ORDER_WAIT_COMMENT is never returned. The
        // constants' own type codes are not consulted.
        switch (orderStatus) {
            case 1:
                status = ORDER_WAIT_PAY;
                break;
            case 2:
                status = ORDER_WAIT_SEND;
                break;
            case 3:
                status = ORDER_WAIT_RECEIVER;
                break;
            case 4:
                status = ORDER_FINISH;
                break;
            case 5:
                status = ORDER_CANCEL;
                break;
            case 6:
                status = ORDER_RETURNED;
                break;
            case 7:
                status = ORDER_RETURN_OF;
                break;
            case 11:
                status = ORDER_ERROR;
                break;
            default:
                status = ORDER_FINISH;
        }
        return status;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
