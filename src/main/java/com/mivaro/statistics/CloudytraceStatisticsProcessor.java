/*
 * Public entry point of the statistics SDK. A builder collects the app key and options, then start
 * pushes them into the StatisticsService singleton and initialises it. The lifecycle and
 * custom-data calls delegate straight to that same singleton.
 */
package com.mivaro.statistics;

import android.app.Activity;
import android.content.Context;

import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.netcheck.NetCheckManager;

import java.util.Map;

/**
 * 统计 SDK 入口：启动配置、页面生命周期与自定义数据，由 {@link StatisticsService} 执行。
 */
public final class CloudytraceStatisticsProcessor {

    private CloudytraceStatisticsProcessor() {
    }

    /**
     * 以应用标识开始配置，随后链式设置并以 {@link Builder#start(Context)} 启动
     */
    public static Builder setAppKey(String appKey) {
        // Each call returns a fresh builder, so settings from an earlier builder are not reused.
        return new Builder(appKey);
    }

    public static void onResume(Activity activity) {
        StatisticsService.getInstance().onResume(activity, null);
    }

    public static void onPause(Activity activity) {
        // The activity is not passed on, so the service pauses without knowing which page it was.
        StatisticsService.getInstance().onPause();
    }

    /**
     * 自定义数据
     *
     * @param type  数据类型，"error" 时内容以 base64 上报
     * @param name  数据名称
     * @param value 数据内容
     */
    public static void setCustomData(String type, String name, String value) {
        // Non-urgent by default; both overloads pass null as the service's second argument.
        StatisticsService.getInstance().recordCustomData(type, null, name, value, false);
    }

    /**
     * 自定义数据（键值对）
     *
     * @param urgent 为 true 时立即上报
     */
    public static void setCustomData(String type, String name, Map<String, String> values, boolean urgent) {
        StatisticsService.getInstance().recordCustomData(type, null, name, values, urgent);
    }

    public static final class Builder {
        private final String appKey;
        private String channel;
        /**
         * Defaults to production (1) unless setUrlsitOrprd is called.
         */
        private int urlSitOrPrd = 1;
        private boolean debug;
        private boolean location;
        /**
         * Java and native crash collection start enabled, while debug logging and location start
         * disabled.
         */
        private boolean crash = true;
        private boolean nativeCrash = true;
        private CloudytraceListener listener;

        private Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * @param urlSitOrPrd 上报环境：0 测试（SIT），1 生产（PRD）
         */
        public Builder setUrlsitOrprd(int urlSitOrPrd) {
            this.urlSitOrPrd = urlSitOrPrd;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enableLocation(boolean location) {
            this.location = location;
            return this;
        }

        public Builder enableCrash(boolean crash) {
            this.crash = crash;
            return this;
        }

        public Builder enableNativeCrash(boolean nativeCrash) {
            this.nativeCrash = nativeCrash;
            return this;
        }

        public Builder setStatisticsListener(CloudytraceListener listener) {
            this.listener = listener;
            return this;
        }

        public void start(Context context) {
            // Prefers the application context so the long-lived service holds no activity, and
            // falls back to the given context when that is null.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Logging is a static switch on StatisticsService, set apart from the instance
            // settings.
            StatisticsService.setLogEnabled(debug);
            StatisticsService service = StatisticsService.getInstance();
            service.setAppKey(appKey);
            service.setChannel(channel);
            // The environment choice from setUrlsitOrprd is passed to setSampleRate.
            service.setSampleRate(urlSitOrPrd);
            // The crash flag is handed to setDataCollectEnabled.
            service.setDataCollectEnabled(crash);
            service.setNativeCrashEnabled(nativeCrash);
            service.setListener(listener);
            // NetCheckManager gets the context before init, so it is already set when the service
            // starts.
            NetCheckManager.getInstance().setContext(appContext);
            // init runs last, so every setter above has taken effect before it; the location flag
            // is passed only here.
            service.init(location, appContext);
        }
    }
}
