/*
 * Reads the anrTag value from the local store, or the empty string if it is absent. It passes that
 * value to AnrLoader and appends the entries it yields to the service's shared anrList.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.AjaxData;
import com.mivaro.statistics.util.AnrLoader;

import java.util.List;

final class AnrLoadTask implements Runnable {
    final StatisticsService service;

    AnrLoadTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final int hashCode() {
        return "anr_data".hashCode();
    }

    @Override
    public final void run() {
        String lastAnrInfo = this.service.localStore.getString("anrTag", "");
        List<AjaxData> list = AnrLoader.load(this.service.context, lastAnrInfo);
        // A null or empty result adds nothing. The append locks on anrList itself, so other code
        // that touches the list must use the same monitor.
        if (list != null && !list.isEmpty()) {
            synchronized (this.service.anrList) {
                this.service.anrList.addAll(list);
            }
        }
    }

}
