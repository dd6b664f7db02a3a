package com.mivaro.statistics.tools;

/**
 * The Class StartupTask.
 */
final class StartupTask implements Runnable {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new startup task.
     *
     * @param statisticsService, statistics service object
     */
    StartupTask(final StatisticsService statisticsService) {
        this.service = statisticsService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        StatisticsService.initDeviceInfo(this.service, this.service.context);
    }

}
