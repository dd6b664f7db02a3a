/*
 * Holds a user's payment setup: an int payType plus three sets of public key, private key and
 * merchant receivables strings. One set has no suffix, one ends in Pre and one in After. It is a
 * plain holder with paired getters and setters and no logic, so choosing between the three sets is
 * left to callers.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * Function： 支付模式实体类
 */

public class GCPayModeBean extends GCBaseBean {

    private String userId;
    /**
     * A numeric pay type code that defaults to 0 when never set.
     */
    private int payType;
    /**
     * The unsuffixed set: publicKey, privateKey and merchantReceivables belong together.
     */
    private String publicKey;
    private String privateKey;
    /**
     * The After set, used alongside privateKeyAfter and merchantReceivablesAfter.
     */
    private String publicKeyAfter;
    private String privateKeyAfter;
    private String merchantReceivables;
    private String merchantReceivablesAfter;
    /**
     * The Pre set, used alongside privateKeyPre and merchantReceivablesPre.
     */
    private String publicKeyPre;
    private String privateKeyPre;
    private String merchantReceivablesPre;

    public String getMerchantReceivables() {
        return merchantReceivables;
    }

    public String getMerchantReceivablesAfter() {
        return merchantReceivablesAfter;
    }

    public String getPublicKeyAfter() {
        return publicKeyAfter;
    }

    public String getPrivateKeyAfter() {
        // Same result as a plain field read; the this qualifier changes nothing.
        return this.privateKeyAfter;
    }

    /**
     * Each setter only stores its value, with no validation or link between the sets.
     */
    public void setPrivateKeyAfter(String privateKeyAfter) {
        this.privateKeyAfter = privateKeyAfter;
    }

    public String getPublicKeyPre() {
        return publicKeyPre;
    }

    public String getPrivateKeyPre() {
        return privateKeyPre;
    }

    public String getMerchantReceivablesPre() {
        return merchantReceivablesPre;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setPublicKeyAfter(String publicKeyAfter) {
        this.publicKeyAfter = publicKeyAfter;
    }

    public void setMerchantReceivables(String merchantReceivables) {
        this.merchantReceivables = merchantReceivables;
    }

    public void setMerchantReceivablesAfter(String merchantReceivablesAfter) {
        this.merchantReceivablesAfter = merchantReceivablesAfter;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyPre(String publicKeyPre) {
        this.publicKeyPre = publicKeyPre;
    }

    public void setPrivateKeyPre(String privateKeyPre) {
        this.privateKeyPre = privateKeyPre;
    }

    public void setMerchantReceivablesPre(String merchantReceivablesPre) {
        this.merchantReceivablesPre = merchantReceivablesPre;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
