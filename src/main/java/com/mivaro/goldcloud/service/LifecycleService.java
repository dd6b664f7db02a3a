/*
 * Declares the start, stop and clear hooks that each service interface here extends, each
 * returning a boolean.
 */
package com.mivaro.goldcloud.service;

public interface LifecycleService {
    boolean start();
    boolean stop();
    boolean clear();
}
