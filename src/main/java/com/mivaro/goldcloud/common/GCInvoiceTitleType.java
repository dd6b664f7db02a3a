/*
 * Describes the invoice title choice (personal, enterprise or none), pairing its numeric code with
 * a label.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 发票抬头    单位、个人
 *
 */
public enum GCInvoiceTitleType {
    //个人
    PERSONAL(1, R.string.gc_order_invoice_person),
    //单位
    ENTERPRISE(2, R.string.gc_order_invoice_enterprise),
    //不开票
    OTHER(0, R.string.gc_empty_value);

    private int type;
    private String name;

    /**
     * The label is read once, when the enum class is initialized, so GCEngine's context must exist
     * before any constant is first used; later resource changes are not picked up.
     */
    GCInvoiceTitleType(int type, int nameId) {
        this.type = type;
        name = GCEngine.getContext().getResources().getString(nameId);
    }

    /**
     * Overloads the built-in valueOf(String); any code other than 1 or 2, including 0, returns
     * OTHER.
     */
    public static GCInvoiceTitleType valueOf(int type) {
        GCInvoiceTitleType typeFinal;
        switch (type) {
            case 1:
                typeFinal = PERSONAL;
                break;
            case 2:
                typeFinal = ENTERPRISE;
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
