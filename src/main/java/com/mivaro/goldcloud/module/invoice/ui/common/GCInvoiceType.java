/*
 * Maps numeric invoice codes to constants that carry the code and a display name from string
 * resources. valueOf(int) resolves a code and getType() returns it.
 */
package com.mivaro.goldcloud.module.invoice.ui.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

public enum  GCInvoiceType {

    INCREMENT(4,R.string.gc_order_invoice_normal),

    NORMAL(2,R.string.gc_order_invoice_unify),

    UNITY(1,R.string.gc_order_invoice_increment),

    UNITY_NORMAL(6,R.string.gc_order_invoice_increment),

    UNITY__VAT_NORMAL(3,R.string.gc_order_invoice_increment_normal),

    OTHER(0,R.string.gc_empty_value);

    /**
     * Unknown type codes map to OTHER.
     */
    public static GCInvoiceType valueOf(int type) {
        switch (type)
        {
            case 1:
                return UNITY;
            case 2:
                return NORMAL;
            case 3:
                return UNITY__VAT_NORMAL;
            case 4:
                return INCREMENT;
            case 6:
                return UNITY_NORMAL;
            // Code 5, negatives and 0 all land here, so valueOf(5).getType() yields 0, not 5.
            default:
                return OTHER;
        }
    }

    private int type;
    private String name;

    GCInvoiceType(int type,int nameResId){
        this.type = type;
        // Read once when the enum initialises, so GCEngine.getContext() must return a context
        // before any constant is first used, and the stored name does not follow later locale
        // changes.
        this.name = GCEngine.getContext().getResources().getString(nameResId);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
