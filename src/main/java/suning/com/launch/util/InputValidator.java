/*
 * Input checks for the login and registration screens, handed to AddressFormatter. An account is
 * valid exactly when it passes the phone check, and isAccountValid and isValidAccount are the same
 * test under two names.
 */
package suning.com.launch.util;

import com.mivaro.goldcloud.utils.AddressFormatter;

/**
 * 登录、注册页面的输入校验
 */
public class InputValidator {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneValid(String phone) {
        // The null check comes first, so a null phone gives false without reaching
        // AddressFormatter.
        return phone != null && AddressFormatter.isMobilePhone(phone);
    }

    /**
     * 账号：商城的账号为注册时的手机号（短信登录把账号当手机号校验是否注册、发送验证码）
     */
    public static boolean isValidAccount(String account) {
        return isPhoneValid(account);
    }

    /**
     * 同isValidAccount
     */
    public static boolean isAccountValid(String account) {
        return isValidAccount(account);
    }

    /**
     * 密码：6-20位字母和数字
     */
    public static boolean isValidPassword(String password) {
        return AddressFormatter.isValidFormat(password);
    }
}
