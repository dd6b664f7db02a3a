/*
 * Callback for login outcomes; GCJumpInvoker passes loginFailed either the server message or "User
 * is null".
 */
package com.mivaro.goldcloud.entrance;

public interface GCLoginListener {
    void loginSuccess();

    void loginFailed(String msg);
}
