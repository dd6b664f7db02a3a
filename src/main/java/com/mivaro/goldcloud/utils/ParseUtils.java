package com.mivaro.goldcloud.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数值解析、金额格式化及密码摘要
 */
public class ParseUtils {

    /**
     * 金额获取失败时显示的文字
     */
    private static final String DEFAULT_AMOUNT_TEXT = "0.00";

    /**
     * Most methods here are thin delegates to StringUtils and ChannelUtils. isEmpty, safeString
     * and the parse methods just below add nothing of their own.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String safeString(String str) {
        return StringUtils.nullToEmpty(str);
    }

    public static int parseInt(String str, int defaultValue) {
        return StringUtils.parseIntOr(str, defaultValue);
    }

    public static double parseDouble(String str, double defaultValue) {
        return StringUtils.parseDoubleOr(str, defaultValue);
    }

    public static double parseNumber(String str, double defaultValue) {
        return StringUtils.parseDoubleOr(str, defaultValue);
    }

    /**
     * The overload is chosen by the default's type: parse("3", 0) calls the int version and
     * parse("3", 0.0) the double one.
     */
    public static int parse(String str, int defaultValue) {
        return StringUtils.parseIntOr(str, defaultValue);
    }

    public static double parse(String str, double defaultValue) {
        return StringUtils.parseDoubleOr(str, defaultValue);
    }

    /**
     * 精确相减
     */
    public static double subtract(double a, double b) {
        return StringUtils.subtract(a, b);
    }

    /**
     * 精确相乘
     */
    public static BigDecimal multiply(Double a, Double b) {
        // valueOf goes through the decimal string of each double, so 0.1 × 3 gives exactly 0.3. A
        // null argument throws when it is unboxed.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b));
    }

    /**
     * 金额文本, 最多两位小数并去掉末尾的0, 例如 12.50 为 "12.5"
     */
    public static String format(double value) {
        return ChannelUtils.formatPrice(value);
    }

    /**
     * An int literal picks this overload and gets plain digits with no price formatting, whereas
     * an Integer object goes through format(Object) and is formatted as a price.
     */
    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * 数值或数字文本的金额文本, 无法解析时按0
     */
    public static String format(Object value) {
        // Any Number, such as an Integer or a BigDecimal, is converted to double. Strings and
        // other objects are parsed from their toString text, and null is passed on as null text.
        if (value instanceof Number) {
            return format(((Number) value).doubleValue());
        }
        return format(StringUtils.parseDoubleOr(value == null ? null : value.toString(), 0));
    }

    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatPrice(Object value) {
        return format(value);
    }

    /**
     * 保留两位小数, 例如 12.5 为 "12.50"
     */
    public static String formatDouble(double value) {
        return StringUtils.formatDecimal(value);
    }

    public static String formatAmount(double value) {
        return StringUtils.formatDecimal(value);
    }

    public static String getDefaultAmountText() {
        return DEFAULT_AMOUNT_TEXT;
    }

    /**
     * 登录密码摘要: 密码的MD5(小写十六进制)
     */
    public static String encode(String password) {
        return md5(password);
    }

    /**
     * 支付密码摘要: 密码的MD5(小写十六进制)
     */
    public static String encodePassword(String password) {
        return md5(password);
    }

    /**
     * Returns null for null input and when MD5 is unavailable, so callers of both public methods
     * must handle null. Otherwise the UTF-8 bytes are hashed, and each byte is masked to 0–255 and
     * written as two lowercase hex digits, e.g. -1 becomes "ff", giving 32 characters.
     */
    private static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
            return null;
        }
    }
}
