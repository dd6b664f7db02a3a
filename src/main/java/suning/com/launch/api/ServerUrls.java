/*
 * Gives the launch screens one place to fetch endpoint addresses. Nearly all of them are delegated
 * to ApiUrls, so the server choice follows ApiUrls. isOpenApi lets a caller tell a bare interface
 * name from a full address before deciding how to send it.
 */
package suning.com.launch.api;

import com.mivaro.goldcloud.http.api.ApiUrls;

/**
 * 启动、登录、注册页面的接口地址。
 * <p>
 * 与商城其他接口同一服务器：地址取自ApiUrls，系统属性goldcloud.server设置时指向该服务器，否则为固定地址。
 * 完整地址的接口直接请求该地址；开放接口返回接口名（如content.query.statutes），发往 基础地址/router/rest。
 */
public class ServerUrls {

    /**
     * 版本检查（开放接口）
     */
    public static String getVersionUrl() {
        return ApiUrls.checkVersionAction();
    }

    /**
     * 账号密码或短信验证码登录
     */
    public static String getLoginUrl() {
        return ApiUrls.loginUrl();
    }

    /**
     * 用刷新令牌静默登录
     */
    public static String getQuietLoginUrl() {
        // Built from the base URL rather than a ready ApiUrls entry, with the path appended
        // directly.
        return ApiUrls.getBaseUrl() + "/quietLogin.do";
    }

    /**
     * 注册
     */
    public static String getRegisterUrl() {
        return ApiUrls.registerUrl();
    }

    /**
     * 忘记密码：重设登录密码
     */
    public static String getForgetPasswordUrl() {
        return ApiUrls.resetPasswordUrl();
    }

    /**
     * 查询服务条款（开放接口）
     */
    public static String getStatutesQuery() {
        return ApiUrls.queryStatutesAction();
    }

    /**
     * 发送短信验证码
     */
    public static String getSendCodeUrl() {
        return ApiUrls.sendCodeUrl();
    }

    /**
     * 校验短信验证码
     */
    public static String getValidateCodeUrl() {
        return ApiUrls.validateCodeUrl();
    }

    /**
     * 手机号是否已注册
     */
    public static String getPhoneNumCheckUrl() {
        return ApiUrls.phoneNumCheckUrl();
    }

    /**
     * 查询SCM配置（开放接口，启动页的隐私协议开关）
     */
    public static String getScmConfigAction() {
        // A bare name with no scheme, so isOpenApi returns true for it.
        return "scm.query.config";
    }

    /**
     * 是否开放接口：开放接口的地址为接口名，不含协议
     */
    public static boolean isOpenApi(String url) {
        // Null is not open; any value containing '://' is a full address, so "scm.query.config" is
        // open and any http or https address is not.
        return url != null && !url.contains("://");
    }
}
