/*
 * Empty request head type, used as the bound of BaseRequest's G.
 */
package com.mivaro.goldcloud.control.permission;

public class RequestHead {

}
