/*
 * Reads the server base address from a JVM system property and trims it so callers can append
 * paths; subclasses pass their fixed address to serverOr and get the override whenever one is set.
 */
package com.mivaro.goldcloud.control;

/**
 * 控制层基类：读取服务器地址设置
 * <p>
 * 系统属性 goldcloud.server（例如 http://127.0.0.1:8080）设置后，替换代码中固定的服务器地址
 * （商城接口地址、web 页面地址、IP 定位服务地址）；未设置时使用固定地址。
 */
public class ControlBase {

    /**
     * 指向其他服务器的设置（系统属性名）
     */
    public static final String SERVER_SETTING = "goldcloud.server";

    /**
     * 设置的服务器地址（去掉末尾的 /），未设置时返回 null
     */
    public static String getServerSetting() {
        String server = System.getProperty(SERVER_SETTING);
        // A blank or whitespace-only property counts as unset, so serverOr falls back to the fixed
        // address.
        if (server == null || server.trim().length() == 0) {
            return null;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * 设置了服务器地址时返回它，否则返回固定地址
     */
    protected static String serverOr(String fixedUrl) {
        String server = getServerSetting();
        return server != null ? server : fixedUrl;
    }
}
