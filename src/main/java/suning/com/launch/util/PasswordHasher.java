/*
 * Thin wrappers over the library's ParseUtils and StringUtils, plus one local emptiness check,
 * used for the login password digest and the screens' string tests.
 */
package suning.com.launch.util;

import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 登录密码摘要及页面用到的字符串判断
 */
public class PasswordHasher {

    /**
     * 登录密码摘要：MD5（小写十六进制），同ParseUtils.encode
     */
    public static String md5(String password) {
        return ParseUtils.encode(password);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    /**
     * 非null且非空串
     */
    public static boolean isNotEmpty(String str) {
        // This rejects only null and "", so " " counts as not empty here while isBlank calls it
        // blank.
        return str != null && str.length() > 0;
    }

    /**
     * 去掉首尾空白后比较，两个都为null时相等
     */
    public static boolean equalsTrimmed(String a, String b, boolean ignoreCase) {
        return StringUtils.equalsTrimmed(a, b, ignoreCase);
    }
}
