/*
 * Lists the review filters, each pairing a numeric type code with a string resource id that is
 * used for its label.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 评价类型
 *
 */
public enum GCEvaluateType {

    /**
     * 所有评价
     */
    ALL(0, R.string.gc_evaluate_all),
    /**
     * 有图评价
     */
    HAS_IMG(1, R.string.gc_evaluate_img),
    /**
     * 好评
     */
    GOOD(2, R.string.gc_evaluate_good),
    /**
     * 差评
     */
    BAD(3, R.string.gc_evaluate_bad),
    /**
     * 中评
     */
    MID(4, R.string.gc_evaluate_mid);

    private int name;
    private int type;

    GCEvaluateType(int type, int name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Resolves the label on every call through the engine context, so that context must be set
     * first, and the text follows the current resources.
     */
    public String getName() {
        return GCEngine.getContext().getResources().getString(name);
    }

    public int getType() {
        return type;
    }
}
