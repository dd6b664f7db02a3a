/*
 * Holds the current user bean in memory and mirrors it as JSON in configuration, loading it lazily
 * on first read; its cipher text is the session token. The local cart is a JSON array of detail
 * beans stored as one string. The add, update and remove cart methods parse that string, rebuild a
 * list of per-item JSON strings and write back the list's toString, which for JSON objects joined
 * by comma and space is again a JSON array. Most other settings are single keys written with
 * immediate commits.
 */
package com.mivaro.goldcloud.service.impl;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.service.UserService;
import com.mivaro.goldcloud.service.local.ConfigurationService;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.DateUtils;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */

public class UserServiceImpl extends ServiceBase implements UserService {

    private static final String TAG = UserServiceImpl.class.getSimpleName();
    private ConfigurationService configService;
    /**
     * Cached user; null until saved or loaded, and again after clear. getToken reads only this
     * field, so the token is empty until start or getUser loads it.
     */
    private GCUserBean user;
    /**
     * Set only by saveUserIfValid and reset by clear; it is not restored from storage.
     */
    private boolean userSaved;


    public UserServiceImpl() {
        configService = GCEngine.getInstance().getConfigurationService();
    }

    /**
     * A bean without a token or phone number is never stored through saveUserIfValid.
     */
    private boolean isValidUser(GCUserBean bean) {
        return bean != null && StringUtils.isNotBlank(bean.getCipherText()) && StringUtils.isNotBlank(bean.getPhoneNum());
    }

    @Override
    public void saveUser(GCUserBean bean) {
        if (bean != null) {
            this.user = bean;
            // Writes the bean with a commit; savePhone then sets the phone on the cached bean,
            // which is this same object, and stores it under userName.
            configService.putString("userInfo", CartCacheUtils.toJson(user), true);
            savePhone(bean.getPhoneNum());
        }
    }

    @Override
    public void saveUserIfValid(GCUserBean bean, PostingCallback cb) {
        if (isValidUser(bean)) {
            saveUser(bean);
            userSaved = true;
        }
    }

    @Override
    public boolean start() {
        // Warms the cache from storage so getToken, which does not load lazily, can see a stored
        // user.
        user = getUser();
        Logger.debug(TAG, "UserServiceImpl start success");
        return true;
    }

    @Override
    public boolean savePhone(String phoneName) {
        // The phone is written to userName even when no user is cached.
        if (user != null) {
            user.setPhoneNum(phoneName);
        }
        return configService.putString("userName", phoneName, true);
    }

    /**
     * Rewrites the stored cart, updating every entry whose product id matches. The key picks
     * whether the parameter becomes the spec or, parsed as an integer, the amount. Matches move to
     * the front when isAtFirst is true and otherwise keep their place. For example, cart [A, B, C]
     * updated on C with isAtFirst gives [C, A, B].
     */
    @Override
    public boolean updateCartItem(String productID, String parameter, String key, boolean isAtFirst) {
        boolean isSucess;
        String localData = this.getCartData();
        List<GCShoppingDetailBean> datas = CartCacheUtils.parseShoppingDetails(localData);

        List<String> savedData = new ArrayList<>();
        for (GCShoppingDetailBean bean : datas) {
            if (TextUtils.equals(bean.getProductId(), productID)) {
                if (TextUtils.equals(key, "gc_shopping_parameter_productspec")) {
                    bean.setProductSpec(parameter);
                } else if (TextUtils.equals(key, "gc_shopping_parameter_amount")) {
                    // Integer.valueOf throws for non-numeric text before anything is written,
                    // leaving the stored cart unchanged.
                    bean.setAmount(Integer.valueOf(parameter));
                }
                // The add time is refreshed on any match, even when the key is neither of the two
                // recognised values.
                bean.setAddTime(System.currentTimeMillis());
                if (isAtFirst) {
                    savedData.add(0, CartCacheUtils.toJson(bean));
                } else {
                    savedData.add(CartCacheUtils.toJson(bean));
                }
            } else {
                savedData.add(CartCacheUtils.toJson(bean));
            }
        }
        // An empty result is written as "[]" here, whereas removeCartItems writes an empty string.
        isSucess = configService.putString("SHOPPING_CART_DATA", savedData.toString(), true);
        return isSucess;
    }

    /**
     * Keeps entries whose product id is not in ids and rewrites the cart. When nothing remains, or
     * parsing gave null, the key is set to an empty string. ids must be non-null whenever the cart
     * has entries.
     */
    @Override
    public boolean removeCartItems(List<String> ids) {
        boolean isSuccess;
        String data = this.getCartData();
        List<GCShoppingDetailBean> datas = CartCacheUtils.parseShoppingDetails(data);
        if (datas == null) {
            isSuccess = configService.putString("SHOPPING_CART_DATA", "", true);
        } else {
            List<String> savedData = new ArrayList<>();
            for (GCShoppingDetailBean bean : datas) {
                if (!ids.contains(bean.getProductId())) {
                    savedData.add(CartCacheUtils.toJson(bean));
                }
            }
            if (savedData.size() == 0) {
                isSuccess = configService.putString("SHOPPING_CART_DATA", "", true);
            } else {
                isSuccess = configService.putString("SHOPPING_CART_DATA", savedData.toString(), true);
            }
        }
        return isSuccess;
    }

    // 返回值: 1 数量超过上限, 2 条目超过上限, 3 保存成功, 0 保存失败
    @Override
    public int addCartItem(String json) {

        // Merges the json item, one detail bean, into the stored cart. An existing entry with the
        // same product id is folded into it by summing amounts, and the merged item goes first,
        // ahead of the others in their old order. For example, a stored amount of 600 plus an
        // incoming 500 gives 1100, which is over 999, so 1 is returned and nothing is written; 600
        // plus 300 stores 900.
        List<String> savedData = new ArrayList<>();
        String data = this.getCartData();
        if (!TextUtils.isEmpty(data)) {
            List<GCShoppingDetailBean> bean = CartCacheUtils.parseShoppingDetails(data);
            // When parsing yields null or no entries, the incoming item alone becomes the cart,
            // without any limit check.
            if(bean==null || bean.size()==0){
                savedData.add(json);
            } else {
            GCShoppingDetailBean bean1 = CartCacheUtils.fromJson(json, GCShoppingDetailBean.class);

            for (GCShoppingDetailBean bean2 : bean) {
                if (TextUtils.equals(bean2.getProductId(), bean1.getProductId())) {
                    if (bean2.getAmount() + bean1.getAmount() > 999) {
                        return 1;
                    } else {
                        bean1.setAmount(bean2.getAmount() + bean1.getAmount());
                    }
                } else {
                    savedData.add(CartCacheUtils.toJson(bean2));
                }

            }
            savedData.add(0, CartCacheUtils.toJson(bean1));
            // The entry limit is checked after merging. A cart of 99 therefore accepts more of an
            // existing product but rejects a new one: 99 plus one new entry gives 100 and returns
            // 2 without writing.
            if (savedData.size() > 99) {
                return 2;
            }
            }
        } else {
                // With no stored data, the item is saved as given and the limits are not checked.
                savedData.add(json);
        }

        // 0 means the write or its commit reported failure.
        if (configService.putString("SHOPPING_CART_DATA", savedData.toString(), true)) {
            return 3;
        } else {
            return 0;
        }

    }

    @Override
    public void updateUser(GCUserBean bean) {
        // getUser loads the cached bean if needed, so the field is non-null inside this branch;
        // the new phone goes onto the bean only, not under userName.
        if (bean != null && getUser() != null) {
            user.setLogoUrl(bean.getLogoUrl());
            user.setGender(bean.getGender());
            user.setBirthday(bean.getBirthday());
            user.setPhoneNum(bean.getPhoneNum());
            user.setNickname(bean.getNickname());
            configService.putString("userInfo", CartCacheUtils.toJson(user), true);
        }
    }


    @Override
    public boolean stop() {
        Logger.debug(TAG, "UserServiceImpl stop success");
        return true;
    }

    @Override
    public boolean clear() {
        // Only the user bean and the saved flag are reset; the cart, account, password, tokens and
        // address under other keys survive a clear or logout.
        user = null;
        configService.putString("userInfo", null);
        userSaved = false;
        return configService.commit();    // put null will not clear immediately
    }

    @Override
    public GCUserBean getUser() {
        // Storage is read only while the cache is null, so a null parse result is retried on the
        // next call.
        if (user == null) {
            user = CartCacheUtils.fromJson(configService.getString("userInfo", ""), GCUserBean.class);
        }
        return user;
    }

    @Override
    public boolean isSessionValid() {
        String token = getToken();
        // The last-update time is only logged; it does not affect the result.
        long sessionLastUpdate = configService.getLong("cookieLastUpdate", 0);
        // The token is masked in the log, showing only whether it is present.
        Logger.debug(TAG, "令牌认证:token=" + (StringUtils.isBlank(token) ? "" : "***") + " sessionLastUpdate:" + DateUtils.formatDateTime(sessionLastUpdate));
        return StringUtils.isNotBlank(token);
    }

    @Override
    public String getCartData() {
        return configService.getString("SHOPPING_CART_DATA", "");
    }

    @Override
    public boolean clearCart() {
        return configService.putString("SHOPPING_CART_DATA", "", true);
    }

    @Override
    public String getToken() {
        // Reads the field directly without the lazy load, returning an empty string when no user
        // is cached.
        return this.user != null ? user.getCipherText() : "";
    }

    @Override
    public void logout() {
        // Logout is exactly clear, and the commit result is discarded.
        clear();
    }

    @Override
    public boolean hasSavedUser() {
        return userSaved;
    }

    @Override
    public String getLocalShoppingCart() {
        return getCartData();
    }

    @Override
    public String getLocalCart() {
        return getCartData();
    }

    @Override
    public boolean clearLocalShoppingCart() {
        return clearCart();
    }

    @Override
    public int addToLocalCart(String json) {
        return addCartItem(json);
    }

    @Override
    public boolean removeCartProducts(List<String> productIds) {
        return removeCartItems(productIds);
    }

    @Override
    public boolean removeLocalCartItems(List<String> productIds) {
        return removeCartItems(productIds);
    }

    @Override
    public boolean updateCartProduct(String productID, String amountStr, String key, boolean publicMethod) {
        return updateCartItem(productID, amountStr, key, publicMethod);
    }

    @Override
    public boolean saveCartParameter(String productID, String parameter, String key, boolean publicMethod) {
        return updateCartItem(productID, parameter, key, publicMethod);
    }

    @Override
    public boolean saveProductSpec(String productID, String parameter, String key, boolean publicMethod) {
        return updateCartItem(productID, parameter, key, publicMethod);
    }

    @Override
    public String getUserToken() {
        return getToken();
    }

    @Override
    public boolean isLogin() {
        return isSessionValid();
    }

    @Override
    public boolean updatePhone(String phone) {
        return savePhone(phone);
    }

    @Override
    public String getUserId() {
        GCUserBean current = getUser();
        return current != null ? current.getUserId() : "";
    }

    @Override
    public String getUserName() {
        // Returns the value savePhone stored, which can differ from the cached bean's phone after
        // updateUser.
        return configService.getString("userName", "");
    }

    @Override
    public String getPhoneNumber() {
        GCUserBean current = getUser();
        return current != null ? StringUtils.nullToEmpty(current.getPhoneNum()) : "";
    }

    @Override
    public boolean saveAccount(String account) {
        return configService.putString("account", account, true);
    }

    @Override
    public String getSavedAccount() {
        return configService.getString("account", "");
    }

    @Override
    public boolean savePassword(String password) {
        // Stores whatever string it is given, unchanged.
        return configService.putString("password", password, true);
    }

    @Override
    public String getSavedPassword() {
        return configService.getString("password", "");
    }

    @Override
    public boolean setPassword(String password) {
        return savePassword(password);
    }

    @Override
    public boolean isRememberPassword() {
        return configService.getBoolean("rememberPassword", false);
    }

    @Override
    public void setRememberPassword(boolean remember) {
        // The two-argument putBoolean commits immediately.
        configService.putBoolean("rememberPassword", remember);
    }

    @Override
    public void setPasswordFlag(boolean flag) {
        configService.putBoolean("passwordFlag", flag);
    }

    @Override
    public boolean saveRefreshToken(String refreshToken) {
        return configService.putString("refreshToken", refreshToken, true);
    }

    @Override
    public String getRefreshToken() {
        return configService.getString("refreshToken", "");
    }

    @Override
    public boolean isPhoneLogin() {
        return configService.getBoolean("phoneLogin", false);
    }

    @Override
    public void setPhoneLogin(boolean phoneLogin) {
        configService.putBoolean("phoneLogin", phoneLogin);
    }

    @Override
    public boolean saveAddress(String json) {
        return configService.putString("address", json, true);
    }

    @Override
    public String getSavedAddress() {
        return configService.getString("address", "");
    }

    @Override
    public String getSavedArea() {
        return getSavedAddress();
    }

    /**
     * 静默登录成功: 记录登录态的更新时间
     */
    @Override
    public void notifyLoginSuccess() {
        // Only the timestamp is written; isSessionValid logs it but does not use it for the
        // result.
        configService.putLong("cookieLastUpdate", System.currentTimeMillis(), true);
    }

    /**
     * 登录完成: 记住登录的账号(手机号), 记录登录态的更新时间
     */
    @Override
    public void onLoginComplete() {
        GCUserBean current = getUser();
        // The phone is remembered as the account only when it is present; the timestamp is written
        // regardless.
        if (current != null && StringUtils.isNotBlank(current.getPhoneNum())) {
            saveAccount(current.getPhoneNum());
        }
        configService.putLong("cookieLastUpdate", System.currentTimeMillis(), true);
    }

    @Override
    public void syncUserInfo() {
        // Writes the cached bean back, persisting changes made directly on it, such as the phone
        // set by savePhone; it does nothing when no user is cached.
        if (user != null) {
            configService.putString("userInfo", CartCacheUtils.toJson(user), true);
        }
    }
}
