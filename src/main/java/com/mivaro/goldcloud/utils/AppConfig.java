/*
 * Holds app-wide feature switches and channel settings in one lazily created shared instance that
 * screens read through getters. init fills the defaults: login off, push and SMS on, platforms "0"
 * to "4", pay channel "ALI", coupons and invoices on. The channel, the login action and the
 * welfare switch keep their Java defaults (null or false) until their public setters run. Until
 * init is called, every stored boolean reads false and every string field reads null, so init has
 * to run before the getters are read. The lunch-mode flag is read from GCEngine instead of being
 * stored here.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;

import com.mivaro.goldcloud.entrance.GCEngine;

public class AppConfig {
    /**
     * Single shared instance, created on the first getInstance call; every caller reads and writes
     * the same fields.
     */
    private static AppConfig instance;

    private boolean loginEnabled;
    private boolean pushEnabled;
    private boolean smsEnabled;


    private String[] platforms;
    private String channel;
    private String payChannel;
    private String loginAction;

    private boolean couponOn;
    private boolean invoiceOn;
    private boolean welfareOn;

    private AppConfig() {
    }


    /**
     * Checks instance twice: the outer check skips locking once it exists, and the inner check
     * under the class lock stops two threads that both saw null from each creating an instance.
     */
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
        // The login, push, SMS and platform setters are private, so these calls inside init are
        // the only way those four values get set.
        setLoginEnabled(false);
        setPushEnabled(true);
        setSmsEnabled(true);

        // Splitting "0,1,2,3,4" on commas gives a five-element array {"0","1","2","3","4"}.
        setPlatforms("0,1,2,3,4".split(","));
        setPayChannel("ALI");
        setCouponOn(true);
        setInvoiceOn(true);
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

    /**
     * Returns the stored array itself, so any element a caller changes is seen by every later
     * reader.
     */
    public String[] getPlatforms() {
        return platforms;
    }


    public String getChannel() {
        return channel;
    }

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * 登录页的隐式Intent action
     */
    public String getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(String loginAction) {
        this.loginAction = loginAction;
    }

    /**
     * 是否开启优惠券功能
     */
    public boolean isCouponOn() {
        return couponOn;
    }

    public void setCouponOn(boolean couponOn) {
        this.couponOn = couponOn;
    }

    /**
     * 是否开启发票功能
     */
    public boolean isInvoiceOn() {
        return invoiceOn;
    }

    public void setInvoiceOn(boolean invoiceOn) {
        this.invoiceOn = invoiceOn;
    }

    /**
     * 是否开启福利功能
     */
    public boolean isWelfareOn() {
        return welfareOn;
    }

    public void setWelfareOn(boolean welfareOn) {
        this.welfareOn = welfareOn;
    }

    /**
     * 是否以依赖模式(嵌入宿主)启动, 见GCEngine.setLunchMode
     */
    public boolean isLunchMode() {
        // Not stored here: each call asks GCEngine's instance, so the answer follows whatever
        // GCEngine holds at that moment.
        return GCEngine.getInstance().isLunchMode();
    }

    /**
     * 是否是二级分类首页(首页左上角退出首页, 菜单显示分类)
     */
    public boolean isTwoLevelCategory() {
        // Fixed at false; no setter or init step can change it.
        return false;
    }

    /**
     * 个人信息是否只读
     */
    public boolean isUserInfoReadOnly() {
        // Fixed at false in the same way, with no setter.
        return false;
    }
}
