/*
 * Markers for the stages of module loading, in start/end pairs, closed by moduleEnd.
 */
package com.mivaro.statistics.agent.outenum;

/**
 * 模块加载各阶段的打点类型
 */
public enum ModuleDataType {
    httpStart,
    httpEnd,
    jsonStart,
    jsonEnd,
    viewStart,
    viewEnd,
    jsonToBeanStart,
    jsonToBeanEnd,
    moduleEnd
}
