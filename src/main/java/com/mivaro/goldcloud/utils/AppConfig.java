package com.mivaro.goldcloud.utils;

import android.content.Context;

public class AppConfig {
    private static AppConfig instance;

    private boolean loginEnabled;
    private boolean pushEnabled;
    private boolean smsEnabled;


    private String[] platforms;
    private String channel;
    private String payChannel;

    private AppConfig() {
    }


    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }


    private void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }


    private void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }


    private void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }


    private void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }


    /**
     * init first.
     *
     * @param context context
     */
    public void init(Context context) {
        setLoginEnabled(false);
        setPushEnabled(true);
        setSmsEnabled(true);

        setPlatforms("0,1,2,3,4".split(","));
        setPayChannel("ALI");
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }


    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public String[] getPlatforms() {
        return platforms;
    }


    public String getChannel() {
        return channel;
    }

    public String getPayChannel() {
        return payChannel;
    }
}
