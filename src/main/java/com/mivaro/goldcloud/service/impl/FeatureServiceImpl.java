/*
 * Gives the feature service only the behaviour inherited from ServiceBase.
 */
package com.mivaro.goldcloud.service.impl;

import com.mivaro.goldcloud.service.FeatureService;

public class FeatureServiceImpl extends ServiceBase implements FeatureService {
}
