/*
 * Declares an interface that adds no members beyond those inherited from LifecycleService.
 */
package com.mivaro.goldcloud.service.local;

import com.mivaro.goldcloud.service.LifecycleService;

public interface StorageService extends LifecycleService {
}
