/*
 * Declares a lifecycle-managed service type that adds no methods of its own.
 */
package com.mivaro.goldcloud.service;

public interface MiscService extends LifecycleService {
}
