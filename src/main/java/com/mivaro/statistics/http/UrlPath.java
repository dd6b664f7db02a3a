/*
 * Builds request URLs by prefixing a path with a scheme and a host. These come from the configured
 * HTTPS flag and environment type, unless an override server is configured.
 */
package com.mivaro.statistics.http;

import com.mivaro.statistics.ServerConfig;
import com.mivaro.statistics.ServerEnv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UrlPath {
    /**
     * 拼接完整url
     */
    public static String buildUrl(@Path String path) {
        String protocal = ServerConfig.get().getNetwork().isHttps() ? "https://" : "http://";
        // Integer.valueOf throws NumberFormatException when the configured type is not numeric.
        int type = Integer.valueOf(ServerConfig.get().getEnvType());
        // PRD picks the first host, SIT the second, and any other value, PRE included, the third.
        String host = ServerEnv.PRD == type ?
                "apm.example" : (type == ServerEnv.SIT ? "apmpre.example" : "apmxgpre.example");//生产，测试，预发
        String server = ServerConfig.server();
        if (server != null) {// 设置了 goldcloud.server 时改用该服务端
            // The override replaces both scheme and host, so the HTTPS flag has no effect here.
            return server + path;
        }
        return protocal + host + path;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Path {
    }
}
