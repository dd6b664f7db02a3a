/*
 * Empty reply body type, used as the bound of BaseRequest's R.
 */
package com.mivaro.goldcloud.control.permission;

public class ResponseBody2 {

}
