/*
 * Maps gender between a one-letter code, a displayed name and a localized label. Both static
 * lookups fall back to OTHER for anything they do not match.
 */
package com.mivaro.goldcloud.common;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

/**
 * 性别
 *
 */
public enum GCGenderType {
    //男
    MAN("m", R.string.gc_personal_gender_man),
    //女
    WOMAN("w", R.string.gc_personal_gender_woman),
    //未知
    OTHER("", R.string.gc_personal_info_unknow);

    private String type;
    private int name;

    GCGenderType(String type, int nameId) {
        this.type = type;
        name = nameId;
    }

    /**
     * Matches the display names 男 and 女 exactly, and any other text gives OTHER; a null argument
     * throws NullPointerException from the string switch.
     */
    public static GCGenderType getTypeByName(String genderName) {
        GCGenderType type;
        switch (genderName) {
            case "男":
                type = MAN;
                break;
            case "女":
                type = WOMAN;
                break;
            default:
                type = OTHER;
                break;
        }

        return type;
    }

    /**
     * Matching is case-sensitive: "m" gives MAN but "M" gives OTHER, and null throws
     * NullPointerException.
     */
    public static GCGenderType valueType(String type) {
        GCGenderType typeFinal;
        switch (type) {
            case "m":
                typeFinal = MAN;
                break;
            case "w":
                typeFinal = WOMAN;
                break;
            default:
                typeFinal = OTHER;
                break;
        }
        return typeFinal;
    }

    public String getName() {
        return GCEngine.getContext().getResources().getString(name);
    }

    public String getType() {
        return type;
    }
}
