package com.mivaro.statistics.tools;

import java.net.URL;

/** The MAA decision the tracing makes for an http URL (SNInstrumentation's package-private check). */
public final class MaaDecisions {

    private MaaDecisions() {
    }

    public static boolean proxy(URL url) {
        return SNInstrumentation.shouldUseMaaHttp(url, null);
    }
}
