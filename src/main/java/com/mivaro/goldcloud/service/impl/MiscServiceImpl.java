/*
 * Gives the misc service only the behaviour inherited from ServiceBase.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.service.MiscService;

public class MiscServiceImpl extends ServiceBase implements MiscService {
}
