/*
 * Request type with no fields of its own beyond GCHttpRequest.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCHttpRequest;

public class BaseGreeting extends GCHttpRequest {

}
