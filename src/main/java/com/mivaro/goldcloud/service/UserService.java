package com.mivaro.goldcloud.service;

import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.PostingCallback;

import java.util.List;

/**
 * 用户
 */

public interface UserService extends LifecycleService {
    void saveUser(GCUserBean user);
    void saveUserIfValid(GCUserBean bean, PostingCallback mCallback);
    GCUserBean getUser();
    void updateUser(GCUserBean bean);
    boolean savePhone(String phoneName);
    boolean isSessionValid();
    String getCartData();
    boolean clearCart();
    String getToken();
    void logout();
    boolean hasSavedUser();
    int addCartItem(String json);
    boolean removeCartItems(List<String> productIds);
    boolean updateCartItem(String productID, String amountStr, String key, boolean publicMethod);

}
