/*
 * Maps the invoice kind codes 1, 2, 4 and 6 to constants that carry a label, with OTHER for code 0
 * and for any unknown code.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 发票类型
 *
 */
public enum GCInvoiceType {
    /**
     * The declaration order differs from the code order; valueOf(int) matches on the code, not on
     * the position.
     */
    INCREMENT(4, R.string.gc_order_invoice_normal),
    NORMAL(2, R.string.gc_order_invoice_unify),
    UNITY(1, R.string.gc_order_invoice_increment),
    UNITY_NORMAL(6, R.string.gc_order_invoice_increment_normal),
    OTHER(0, R.string.gc_empty_value);

    private int type;
    private String name;

    /**
     * The string is fetched when the class is initialized, so the engine context must already
     * exist by the first use.
     */
    GCInvoiceType(int type, int nameId) {
        this.type = type;
        name = GCEngine.getContext().getResources().getString(nameId);
    }

    /**
     * Example: 6 gives UNITY_NORMAL, while 3 or 5 give OTHER.
     */
    public static GCInvoiceType valueOf(int type) {
        GCInvoiceType typeFinal;
        switch (type) {
            case 1:
                typeFinal = UNITY;
                break;
            case 4:
                typeFinal = INCREMENT;
                break;
            case 2:
                typeFinal = NORMAL;
                break;
            case 6:
                typeFinal = UNITY_NORMAL;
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
