package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.BaseGreeting;

public class GCQueryCGreeting extends BaseGreeting {

}
