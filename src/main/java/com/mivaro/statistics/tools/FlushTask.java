/*
 * Runnable wrapper that calls the service's sendData on whatever thread runs it.
 */
package com.mivaro.statistics.tools;

final class FlushTask implements Runnable {
    final StatisticsService service;

    FlushTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.sendData();
    }
}
