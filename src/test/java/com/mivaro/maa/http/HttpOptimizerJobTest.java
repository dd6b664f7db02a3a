package com.mivaro.maa.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.Apm;
import com.mivaro.statistics.tools.MaaDecisions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

import standin.ApmCollector;
import standin.StandInServer;

/**
 * The optimiser takes its config from the server, decides per URL, and lets the tracing proxy a request only
 * after its proxy heartbeat went through (the stand-in plays the local proxy, which needs the native library).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpOptimizerJobTest {

    @Test
    public void decisionsFollowTheServerConfigAndTheProxyCheck() throws Exception {
        ApmCollector collector = Apm.collector();
        collector.resetMaaConfig();
        Apm.startAndResume(collector);
        URL image = new URL("http://img.example/cms/banner.png");
        URL other = new URL("http://other.example/index.html");
        URL pay = new URL("https://pay.example/order");
        // Before any settings arrive, neither decision is taken.
        assertFalse(HttpOptimizer.shouldProxy(image));
        assertFalse(HttpOptimizer.shouldUseHttps(pay));

        HttpOptimizer.startHttpProxyCheck(true, true, "mall", Apm.start(null));
        // The collector's default settings open the plain-HTTP proxy and sample HTTPS.
        assertTrue(Apm.await(() -> MAAGlobal.httpStatus == MAAGlobal.maa_status.OPEN
                && MAAGlobal.httpsStatus == MAAGlobal.maa_status.SAMPLE));
        assertTrue(HttpOptimizer.shouldProxy(image));
        // The other URL is refused, so the settings' host filter admits the image host alone.
        assertFalse(HttpOptimizer.shouldProxy(other));
        assertTrue(HttpOptimizer.shouldUseHttps(pay));
        // Settings alone are not enough: MaaDecisions proxies only once a proxy heartbeat has gone
        // through.
        assertFalse(MaaDecisions.proxy(image));

        MAAGlobal.proxyPort = new URL(StandInServer.start().url()).getPort();
        HttpOptimizer.startProxyCheck();
        assertTrue(Apm.await(() -> MaaDecisions.proxy(image)));
        assertFalse(MaaDecisions.proxy(other));
        assertTrue(collector.callsTo(ApmCollector.MAA_HEARTBEAT).size() > 0);
        HttpOptimizer.stopProxyCheck();
        HttpOptimizer.stopHttpsCheck();
    }
}
