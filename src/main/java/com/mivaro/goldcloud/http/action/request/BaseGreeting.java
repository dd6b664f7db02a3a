/*
 * Request type with no fields of its own beyond GCBaseGreeting.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class BaseGreeting extends GCBaseGreeting {

}
