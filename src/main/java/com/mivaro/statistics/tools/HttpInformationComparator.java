/*
 * Orders HttpInformationEntry objects by the natural ordering of their trace ids.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.util.Comparator;

final class HttpInformationComparator implements Comparator {
    final StatisticsService service;

    HttpInformationComparator(StatisticsService service) {
        this.service = service;
    }

    /**
     * Both arguments must be HttpInformationEntry, or the cast throws ClassCastException. A null
     * id on the first argument throws NullPointerException.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        return ((HttpInformationEntry) o1).getHiro_trace_id().compareTo(((HttpInformationEntry) o2).getHiro_trace_id());
    }
}
