package com.mivaro.statistics;

/**
 * SDK 回调：服务端下发的自定义日志采样规则
 */
public interface CloudytraceListener {

    /**
     * @param type       {@link CloudytraceListenerResult#getCode()}：SUCCESS 为本次从服务端取得，FAILED 为沿用本地缓存的配置
     * @param actionId   自定义配置（customConf）
     * @param isCustom   非紧急日志是否采集
     * @param isRealtime 紧急日志是否采集
     */
    void getCustomSamplineRule(int type, String actionId, boolean isCustom, boolean isRealtime);

    enum CloudytraceListenerResult {
        SUCCESS(0),
        FAILED(1);

        private final int code;

        CloudytraceListenerResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
