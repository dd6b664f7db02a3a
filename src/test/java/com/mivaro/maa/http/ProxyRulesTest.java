/*
 * Sets MAAGlobal's static proxy fields directly and checks HttpOptimizer.shouldProxy against each
 * combination.
 */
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

    /**
     * The fields are static and outlive the test, so they go back to closed, filtered, no hosts
     * and zero percent.
     */
    @After
    public void close() {
        MAAGlobal.httpStatus = MAAGlobal.maa_status.CLOSE;
        MAAGlobal.httpDomainFilter = true;
        MAAGlobal.httpProxyHosts = Collections.emptyList();
        MAAGlobal.httpPercent = 0;
    }

    @Test
    public void proxyFollowsStatusDomainsAndPercentage() throws Exception {
        URL listed = new URL("http://img.example/a.png");
        URL unlisted = new URL("http://www.example/");
        MAAGlobal.httpProxyHosts = Arrays.asList("img.example", "http://www.example/promo");
        assertFalse(HttpOptimizer.shouldProxy(listed));

        MAAGlobal.httpStatus = MAAGlobal.maa_status.OPEN;
        assertTrue(HttpOptimizer.shouldProxy(listed));
        assertFalse(HttpOptimizer.shouldProxy(unlisted));
        assertTrue(HttpOptimizer.shouldProxy(new URL("http://www.example/promo")));
        // With the filter off, any URL is proxied while the status is OPEN.
        MAAGlobal.httpDomainFilter = false;
        assertTrue(HttpOptimizer.shouldProxy(unlisted));

        MAAGlobal.httpStatus = MAAGlobal.maa_status.SAMPLE;
        MAAGlobal.httpPercent = 0;
        assertFalse(HttpOptimizer.shouldProxy(unlisted));
        MAAGlobal.httpPercent = 100;
        assertTrue(HttpOptimizer.shouldProxy(unlisted));
    }
}
