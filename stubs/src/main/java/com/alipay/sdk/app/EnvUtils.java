/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.EnvUtils (billing, not served by any repository):
 * selects the online or the sandbox payment environment.
 */
package com.alipay.sdk.app;

public class EnvUtils {
    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }

    public enum EnvEnum {
        ONLINE, SANDBOX
    }
}
