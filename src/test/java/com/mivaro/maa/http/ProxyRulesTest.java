package com.mivaro.maa.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.maa.MAAGlobal;

import org.junit.After;
import org.junit.Test;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

/** The rules the proxy decision rests on: off when closed, the domain filter, the sampling percentage. */
public class ProxyRulesTest {

    @After
    public void close() {
        MAAGlobal.connStatus = MAAGlobal.maa_status.CLOSE;
        MAAGlobal.filterEnabled = true;
        MAAGlobal.blockedHosts = Collections.emptyList();
        MAAGlobal.threadPoolSize = 0;
    }

    @Test
    public void proxyFollowsStatusDomainsAndPercentage() throws Exception {
        URL listed = new URL("http://img.example/a.png");
        URL unlisted = new URL("http://www.example/");
        MAAGlobal.blockedHosts = Arrays.asList("img.example", "http://www.example/promo");
        assertFalse(HttpOptimizer.shouldProxy(listed));

        MAAGlobal.connStatus = MAAGlobal.maa_status.OPEN;
        assertTrue(HttpOptimizer.shouldProxy(listed));
        assertFalse(HttpOptimizer.shouldProxy(unlisted));
        assertTrue(HttpOptimizer.shouldProxy(new URL("http://www.example/promo")));
        MAAGlobal.filterEnabled = false;
        assertTrue(HttpOptimizer.shouldProxy(unlisted));

        MAAGlobal.connStatus = MAAGlobal.maa_status.SAMPLE;
        MAAGlobal.threadPoolSize = 0;
        assertFalse(HttpOptimizer.shouldProxy(unlisted));
        MAAGlobal.threadPoolSize = 100;
        assertTrue(HttpOptimizer.shouldProxy(unlisted));
    }
}
