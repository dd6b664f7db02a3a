/*
 * Maps payment channel codes 1 to 3 to constants, with OTHER for 0 and for unknown codes. Each
 * label is read once from resources when the class is initialized, so the engine context must be
 * ready first.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 支付
 *
 */
public enum GCPaymentMethod {
    //中国银联
    UNION(1, R.string.gc_order_pay_union),
    //支付宝
    ALI(2, R.string.gc_order_pay_ali),
    //微信
    WX(3, R.string.gc_order_pay_wx),
    //其它
    OTHER(0, R.string.gc_other);

    private int type;
    private String name;

    GCPaymentMethod(int type, int nameId) {
        this.type = type;
        name = GCEngine.getContext().getResources().getString(nameId);
    }

    /**
     * Example: 2 gives ALI, while 0 and 4 both give OTHER, so OTHER's own code 0 cannot be told
     * apart from an unknown code.
     */
    public static GCPaymentMethod valueOf(int type) {
        GCPaymentMethod typeFinal;
        switch (type) {
            case 1:
                typeFinal = UNION;
                break;
            case 2:
                typeFinal = ALI;
                break;
            case 3:
                typeFinal = WX;
                break;
            default:
                typeFinal = OTHER;
                break;
        }
        return typeFinal;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
