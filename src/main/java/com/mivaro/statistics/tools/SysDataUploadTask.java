/*
 * Uploads collected system data once device info is ready. It spins until the service clears
 * needInitDeviceInfo, then sends the service's upload key to its server URL and logs the outcome.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.upload.ReportUploader;

/**
 * 上传系统采集数据
 */
final class SysDataUploadTask implements Runnable {
    final StatisticsService.ServiceHandler host;

    SysDataUploadTask(StatisticsService.ServiceHandler serviceHandler) {
        this.host = serviceHandler;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, the hash of one constant string.
        return "".hashCode();
    }

    @Override
    public void run() {
        //等待标志位清除
        while (host.service.needInitDeviceInfo) {
        }

        //获取上传参数
        String bokeyParams = StatisticsService.getUploadKey(host.service);

        //上传系统信息日志
        boolean result = ReportUploader.getInstance(host.service.context).uploadSampling(bokeyParams, host.service.getServerUrl());
        StatisticsLog.debugLog("app get setting ---sys_data upload success=" +
                result);
    }

}
