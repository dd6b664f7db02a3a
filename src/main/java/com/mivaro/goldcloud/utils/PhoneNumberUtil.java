/*
 * Masks the middle four digits of a phone number for display; input shorter than 11 characters
 * comes back unmasked, and null comes back as an empty string.
 */
package com.mivaro.goldcloud.utils;

/**
 * 手机号显示
 */
public class PhoneNumberUtil {

    /**
     * 隐藏手机号中间四位, 例如 13812345678 为 138****5678
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return StringUtils.nullToEmpty(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
