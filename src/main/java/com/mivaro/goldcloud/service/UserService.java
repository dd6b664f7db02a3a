/*
 * Declares the user-session service. It covers the cached and persisted user bean, whose cipher
 * text serves as the token, and a locally stored shopping cart kept as a JSON string. It also
 * covers saved account and password settings, a refresh token, the saved address and login-state
 * timestamps. Many methods are aliases kept for page code and delegate to the primary method named
 * in their doc comment, so changing a primary method changes every alias.
 */
package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.PostingCallback;

import java.util.List;

/**
 * 用户
 */

public interface UserService extends LifecycleService {
    void saveUser(GCUserBean user);
    /**
     * Saves the bean only when it passes the validity check, and only then marks a user as saved
     * for hasSavedUser.
     */
    void saveUserIfValid(GCUserBean bean, PostingCallback mCallback);
    GCUserBean getUser();
    void updateUser(GCUserBean bean);
    boolean savePhone(String phoneName);
    /**
     * A session counts as valid purely on a non-blank token.
     */
    boolean isSessionValid();
    String getCartData();
    boolean clearCart();
    String getToken();
    void logout();
    /**
     * Reflects only saves made through saveUserIfValid since construction or the last clear.
     */
    boolean hasSavedUser();
    /**
     * Returns one of four int status codes defined at the implementation, not a boolean.
     */
    int addCartItem(String json);
    boolean removeCartItems(List<String> productIds);
    /**
     * key selects which field the second argument updates, and the boolean moves the matched item
     * to the front when true.
     */
    boolean updateCartItem(String productID, String amountStr, String key, boolean publicMethod);

    /*
     * 以下为页面使用的名称
     */

    /**
     * 本地购物车(未登录时), 同getCartData
     */
    String getLocalShoppingCart();

    /**
     * 同getCartData
     */
    String getLocalCart();

    /**
     * 同clearCart
     */
    boolean clearLocalShoppingCart();

    /**
     * 同addCartItem
     */
    int addToLocalCart(String json);

    /**
     * 同removeCartItems
     */
    boolean removeCartProducts(List<String> productIds);

    /**
     * 同removeCartItems
     */
    boolean removeLocalCartItems(List<String> productIds);

    /**
     * 同updateCartItem
     */
    boolean updateCartProduct(String productID, String amountStr, String key, boolean publicMethod);

    /**
     * 同updateCartItem
     */
    boolean saveCartParameter(String productID, String parameter, String key, boolean publicMethod);

    /**
     * 同updateCartItem
     */
    boolean saveProductSpec(String productID, String parameter, String key, boolean publicMethod);

    /**
     * 同getToken
     */
    String getUserToken();

    /**
     * 是否有登录态(保存了用户令牌), 同isSessionValid
     */
    boolean isLogin();

    /**
     * 同savePhone
     */
    boolean updatePhone(String phone);

    String getUserId();

    /**
     * 登录用户名(手机号)
     */
    String getUserName();

    String getPhoneNumber();

    /*
     * 账号、记住密码
     */

    boolean saveAccount(String account);

    String getSavedAccount();

    /**
     * 保存密码(摘要)
     */
    boolean savePassword(String password);

    String getSavedPassword();

    /**
     * 同savePassword
     */
    boolean setPassword(String password);

    boolean isRememberPassword();

    void setRememberPassword(boolean remember);

    void setPasswordFlag(boolean flag);

    boolean saveRefreshToken(String refreshToken);

    String getRefreshToken();

    /**
     * 上次是否用手机号验证码登录
     */
    boolean isPhoneLogin();

    void setPhoneLogin(boolean phoneLogin);

    /*
     * 收货地址(区域)
     */

    boolean saveAddress(String json);

    String getSavedAddress();

    /**
     * 同getSavedAddress
     */
    String getSavedArea();

    /*
     * 登录态
     */

    /**
     * 静默登录成功
     */
    void notifyLoginSuccess();

    /**
     * 登录完成
     */
    void onLoginComplete();

    /**
     * 保存当前用户信息
     */
    void syncUserInfo();
}
