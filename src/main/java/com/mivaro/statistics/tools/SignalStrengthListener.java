/*
 * Listens for signal strength changes and stores the latest reading, as a decimal string, in the
 * static StatisticsService.deviceName. The service's networkSignal code decides which
 * SignalStrength value is read.
 */
package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * The Class SignalStrengthListener.
 */
final class SignalStrengthListener extends PhoneStateListener {

    /**
     * The service.
     */
    final StatisticsService service;

    /**
     * Instantiates a new signal strength listener.
     *
     * @param statisticsService, service object
     */
    SignalStrengthListener(final StatisticsService statisticsService) {
        this.service = statisticsService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.telephony.PhoneStateListener#onSignalStrengthsChanged(android.telephony.SignalStrength
     * )
     */
    public void onSignalStrengthsChanged(final SignalStrength signal) {
        // A GSM signal, or networkSignal 0 or 1, stores the GSM strength. Otherwise 2 picks CDMA
        // dBm, 3 picks EVDO dBm, and any other code falls back to GSM strength. isGsm is tested
        // first, so a GSM signal stores GSM strength even when networkSignal is 2 or 3.
        if (signal.isGsm() || this.service.networkSignal == 0 || this.service.networkSignal == 1) {
            StatisticsService.deviceName = Integer.toString(signal.getGsmSignalStrength());
        } else if (this.service.networkSignal == 2) {
            StatisticsService.deviceName = Integer.toString(signal.getCdmaDbm());
        } else if (this.service.networkSignal == 3) {
            StatisticsService.deviceName = Integer.toString(signal.getEvdoDbm());
        } else {
            StatisticsService.deviceName = Integer.toString(signal.getGsmSignalStrength());
        }
    }
}
