/*
 * Provides null-tolerant string helpers used across the app: blank checks, comparisons, splitting,
 * lenient number parsing, BigDecimal-backed arithmetic and two-decimal formatting. The parse
 * methods return a caller-supplied default instead of throwing. The non-integer formatDecimal
 * overloads route through the double version, so every non-integer value ends up rounded half-up
 * to two decimals. The class also supplies the placeholder text for an unusable price and a check
 * for login-expired error codes from GCHttpReply.
 */
package com.mivaro.goldcloud.utils;

import android.text.TextUtils;

import com.mivaro.goldcloud.http.action.base.GCHttpReply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具类: 判空、比较、数字解析、价格格式化
 */
public class StringUtils {

    private static final String EMPTY = "";

    /**
     * 价格无效(为0或无法解析)时显示的文字
     */
    private static final String PRICE_ERROR_TEXT = "暂无报价";

    public static String getEmptyString() {
        return EMPTY;
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 空白或内容为"null"
     */
    public static boolean isEmptyOrNullString(String str) {
        // The literal text "null" in any case, with surrounding spaces, also counts as empty; for
        // example, " NULL " returns true.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static String nullToEmpty(String str) {
        return str == null ? EMPTY : str;
    }

    public static String blankToEmpty(String str) {
        return isBlank(str) ? EMPTY : str;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * 忽略大小写比较, 两个都为null时相等
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // Unlike calling String.equalsIgnoreCase directly, this accepts a null first argument; a
        // null a equals only a null b.
        if (a == null) {
            return b == null;
        }
        return a.equalsIgnoreCase(b);
    }

    /**
     * 去掉首尾空白后比较
     */
    public static boolean equalsTrimmed(String a, String b, boolean ignoreCase) {
        // When either side is null, the reference comparison makes two nulls equal and makes a
        // null never equal to a non-null string.
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.trim().equalsIgnoreCase(b.trim()) : a.trim().equals(b.trim());
    }

    public static boolean matches(String regex, String input) {
        // Pattern.matches requires the whole input to match the regex, not just a part of it; null
        // input gives false.
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * 按分隔符拆分, null时返回空数组
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        // Quoting makes separators such as "." or "|" split literally rather than as regex.
        // String.split drops trailing empty pieces, so "a,b,," gives two elements.
        return str.split(Pattern.quote(separator));
    }

    public static int parseIntOr(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            // Trimming first lets " 42 " parse. Int overflow or non-digit text returns the
            // default.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOr(String str, double defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN".
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String str, double defaultValue) {
        return parseDoubleOr(str, defaultValue);
    }

    /**
     * 精确相加
     */
    public static double add(double a, double b) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 + 0.2 gives 0.3
        // instead of 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 精确相减
     */
    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 保留两位小数, 例如 12.5 为 "12.50"
     */
    public static String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        // DecimalFormat defaults to HALF_EVEN. HALF_UP makes 0.125 give "0.13" instead of "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 整数(如数量)原样输出
     */
    public static String formatDecimal(int value) {
        return String.valueOf(value);
    }

    /**
     * 数字文本保留两位小数, 无法解析时按0
     */
    public static String formatDecimal(String value) {
        return formatDecimal(parseDoubleOr(value, 0));
    }

    /**
     * 整数原样输出(如数量), 其它数值保留两位小数, null为空串
     */
    public static String formatDecimal(Object value) {
        if (value == null) {
            return EMPTY;
        }
        // Integer and Long print without decimals, so a count of 3 stays "3". Any other Number,
        // such as 3.0 or a BigDecimal, becomes "3.00".
        if (value instanceof Integer || value instanceof Long) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            return formatDecimal(((Number) value).doubleValue());
        }
        // Other objects are formatted from their toString text, and unparsable text becomes
        // "0.00".
        return formatDecimal(value.toString());
    }

    /**
     * 价格无效时显示的文字
     *
     * @param text 指定文字, 为空时使用默认文字
     */
    public static String getPriceErrorText(String text) {
        return isBlank(text) ? PRICE_ERROR_TEXT : text;
    }

    /**
     * 是否是登录态失效的错误码(无登录态、登录超时), 此时需退出登录并重新登录
     */
    public static boolean isRefundStatus(String errorCode) {
        // Compares the enum constant names noLogin and OverTimeError against the code text, so the
        // match is case-sensitive; null gives false.
        return GCHttpReply.ResultErrorCode.noLogin.name().equals(errorCode)
                || GCHttpReply.ResultErrorCode.OverTimeError.name().equals(errorCode);
    }
}
